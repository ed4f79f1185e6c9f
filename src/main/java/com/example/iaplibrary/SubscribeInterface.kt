/*
 * Implemented by the caller of a purchase flow to receive its outcome: either the bought IapModel
 * or a billing failure code with its message.
 */
package com.example.iaplibrary

import com.example.iaplibrary.model.IapModel

/**
 * Hears the end of a purchase flow: the bought product, or the billing code and message of a
 * failure.
 */
interface SubscribeInterface {
    fun subscribeSuccess(productModel: IapModel)
    fun subscribeError(code: Int, error: String)
}
