package app.journey3

import actions.PagingAction
import app.journey4.JourneyViewModel
import app.state.MutableStateHolder
import app.state.StateHolder
import composition.KeyedComposable
import functions.UnaryFunction
import keys.KeySelector
import lazylist.ItemDefaults
import lazylist.ListBuilder
import listing.ItemSpec
import loading.FailedStatus
import loading.LoadStatus
import loading.LoadingStatus
import navigation.ViewPort
import paging.PagedItems
import pointer.KeyedLambda
import tasks.TaskScope

/**
 * Adds one interval of paged items, then at most one trailing status item.
 */
class LazyListContent(
    val listener: PagedItems,
    scaleTwo: MutableStateHolder,
    val callback: Float,
    val listener2: JourneyViewModel,
    val flow: ViewPort,
    val scope: TaskScope,
    val isNotEmpty: MutableStateHolder,
    val items: MutableStateHolder
) : UnaryFunction {
    /**
     * Exposed as a read-only StateHolder although a mutable holder is passed in.
     */
    val scaleTwo: StateHolder = scaleTwo

    override fun invoke(arg: Any?): Any? {
        val list = arg as ListBuilder
        val pagingItems = listener
        // The count is read once, so the interval keeps this size until the list is rebuilt.
        val view = pagingItems.count()
        val function2 = KeySelector(29)
        val key = KeyedLambda(16, function2, pagingItems)
        val content = PagedItemContent(pagingItems, scaleTwo, callback, listener2, flow, scope, isNotEmpty, items)
        val itemContent = KeyedComposable(-1335594843, content, true)
        list.intervals.add(view, ItemSpec(key, ItemDefaults.contentType, itemContent, 9))
        val loadStates = pagingItems.loadStates
        // A trailing item reflects the current refresh / append state
        if ((loadStates.value as LoadStatus).refresh is LoadingStatus) {
            list.addItem(PagingStatusContent.refreshing)
        } else if ((loadStates.value as LoadStatus).append is LoadingStatus) {
            list.addItem(PagingStatusContent.appending)
        } else if ((loadStates.value as LoadStatus).append is FailedStatus) {
            val action = PagingAction(pagingItems, 14)
            list.addItem(KeyedComposable(1552215851, action, true))
        }
        return Unit
    }
}
