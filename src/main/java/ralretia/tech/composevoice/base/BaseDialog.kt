/*
 * A base for fixed, non-cancelable dialogs in the FullScreenDialog style, whose subclasses supply
 * a view and an onViewReady hook.
 */
package ralretia.tech.composevoice.base

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import ralretia.tech.composevoice.R

abstract class BaseDialog(context: Context) : Dialog(context, R.style.FullScreenDialog) {

    abstract fun getContentView(): View

    /**
     * The resource id is ignored; onCreate calls this with 0, and the view from getContentView is
     * installed before onViewReady runs.
     */
    final override fun setContentView(layoutResID: Int) {
        super.setContentView(getContentView())
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        onViewReady()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(0)
    }

    override fun show() {
        super.show()
        // This is 85% of the screen width, so 1080 px gives 918.
        val width = (getScreenWidth() * 0.85).toInt()
        window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.setBackgroundDrawableResource(R.color.bg_color)
    }

    abstract fun onViewReady()

}
