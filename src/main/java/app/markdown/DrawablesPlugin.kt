/*
 * Plugin that installs a RequestHandler, built from the given span factory and a cache shared by
 * all instances. It also hooks a TextView so that its drawables are handled again only when the
 * text changes. The work in b is skipped when the text's hash matches the one saved in a view tag.
 */
package app.markdown

import android.text.SpannableStringBuilder
import android.view.View
import hg.a_2
import luo.gpstracker.R
import mg.g_2
import n.h2_2
import sa.i_2
import tasks.ReceiverTask
import ug.d_2
import ug.e_2
import y7.f_2
import yn.n_2

/**
 * This plugin adds support for Drawable (html/image) spans
 */
class DrawablesPlugin(spanFactory: i_2?, cache: f_2?) : a_2() {

    @JvmField
    val spanFactory: RequestHandler

    override fun f(h2: h2_2) {
        h2.b = spanFactory
    }

    override fun b(textView: cg.a_2) {
        val getLastLength = textView.getTag(R.id.markwon_drawables_scheduler_last_text_hashcode) as Int?
        val currentLength = textView.text.hashCode()
        // A text whose hash equals the stored one is treated as unchanged, so nothing is
        // rescheduled for it.
        if (getLastLength == null || getLastLength != currentLength) {
            textView.setTag(R.id.markwon_drawables_scheduler_last_text_hashcode, currentLength)
            val drawables: Array<e_2> =
                ug.f_2.b(textView) ?: return
            if (drawables.size > 0) {
                // The attach listener is added once per view; the tag records that it is already
                // registered.
                if (textView.getTag(R.id.markwon_drawables_scheduler) == null) {
                    val attachStateChangeListener: View.OnAttachStateChangeListener =
                        g_2(textView, 1)
                    textView.addOnAttachStateChangeListener(attachStateChangeListener)
                    textView.setTag(R.id.markwon_drawables_scheduler, attachStateChangeListener)
                }
                // One ReceiverTask is shared by every drawable found in this pass, and each
                // drawable is paired with its own bounds.
                val action = ReceiverTask(textView, 16)
                for (drawable in drawables) {
                    drawable.b.c(d_2(textView, action, drawable.b.bounds))
                }
            }
        }
    }

    override fun d(textView: cg.a_2, spanned: SpannableStringBuilder) {
        ug.f_2.e(textView)
    }

    override fun h(adapter: u7.l_2) {
        adapter.o(n_2::class.java, jg.a_2(10))
    }

    /**
     * Shared by all plugin instances, so every RequestHandler created in init receives the same
     * map.
     */
    companion object {
        @JvmField
        val cache: HashMap<Any?, Any?> =
            HashMap(
                2
            )
    }

    init {
        this.spanFactory =
            RequestHandler(
                spanFactory, cache
            )
    }
}
