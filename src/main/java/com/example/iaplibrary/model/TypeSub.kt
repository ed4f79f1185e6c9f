/*
 * Set for each offer by IapModel's conversion; subBase and subSale select offers by it.
 */
package com.example.iaplibrary.model

/**
 * Kind of a subscription offer: the base plan, a free trial, or a discounted first phase.
 */
enum class TypeSub {
    Base, Trail, Sale
}
