/*
 * Wraps screen content in a Material 3 Scaffold under a top app bar and hands the scaffold's inner
 * padding to PaddedContent so the content clears the bar. Each variant hooks its scroll
 * behaviour's nestedScrollConnection onto the Scaffold, which lets scrolling in the content drive
 * the bar. TopBar builds a pinned bar with a back button and actions, ScrollTopBar uses a
 * behaviour from its caller, and TitleBlock collapses a large bar whose state the caller holds
 * while it scales the title.
 */
package app.ui7

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LargeTopAppBar
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.material3.TopAppBarState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.unit.sp

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TopBar(
    title: String,
    onBack: () -> Unit,
    actions: @Composable RowScope.() -> Unit = {},
    content: @Composable () -> Unit,
) {
    // A pinned bar stays on screen while content scrolls beneath it, but it still needs the nested
    // scroll hook below to react to that scrolling.
    val scrollBehavior = TopAppBarDefaults.pinnedScrollBehavior()

    Scaffold(
        modifier = Modifier.nestedScroll(scrollBehavior.nestedScrollConnection),
        topBar = {
            TopAppBar(
                title = { Text(title) },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
                    }
                },
                actions = actions,
                scrollBehavior = scrollBehavior,
            )
        },
    ) { innerPadding ->
        PaddedContent(innerPadding, content)
    }
}

/** A screen under a top bar that takes its scroll behaviour from the caller (HistoryScreen). */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ScrollTopBar(scrollBehavior: TopAppBarScrollBehavior, title: String, content: @Composable () -> Unit) {
    // The same behaviour object must feed both the nestedScroll modifier and the TopAppBar, or the
    // bar never sees the content's scroll.
    Scaffold(
        modifier = Modifier.nestedScroll(scrollBehavior.nestedScrollConnection),
        topBar = { TopAppBar(title = { Text(title) }, scrollBehavior = scrollBehavior) },
    ) { innerPadding ->
        PaddedContent(innerPadding, content)
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TitleBlock(
    appBarState: TopAppBarState,
    title: String,
    content: @Composable () -> Unit,
) {
    // The bar shrinks as content scrolls up and expands again only once the content is back at its
    // top. Because the caller holds the state, the collapse position lasts as long as the caller
    // keeps it.
    val scrollBehavior = TopAppBarDefaults.exitUntilCollapsedScrollBehavior(appBarState)

    // The fraction runs from 0 when fully expanded to 1 when fully collapsed, and the size targets
    // below recompute whenever it changes.
    val collapsedFraction by remember { derivedStateOf { appBarState.collapsedFraction } }
    val typography = MaterialTheme.typography

    // The expanded title shrinks away while the collapsed title grows in as the bar collapses.
    val startTextSize = typography.headlineLarge.fontSize.value
    // This goes from startTextSize at fraction 0 down to zero at fraction 1. For example, 32 sp
    // at fraction 0.5 gives 16.
    val titleSizeStartText by animateFloatAsState(
        (1f - collapsedFraction) * startTextSize,
        label = "titleSizeStartText",
    )
    // The one Text receives the sum of both sizes. With 32 and 22 sp at fraction 0.25, that gives
    // 24 + 5.5 = 29.5 sp, a blend from the large style toward the small one.
    val centerTextSize = typography.titleLarge.fontSize.value
    // Each size eases toward its new target rather than jumping, so the text size can briefly lag
    // the bar's actual collapse.
    val titleSizeCenterText by animateFloatAsState(
        collapsedFraction * centerTextSize,
        label = "titleSizeCenterText",
    )

    Scaffold(
        modifier = Modifier.nestedScroll(scrollBehavior.nestedScrollConnection),
        topBar = {
            LargeTopAppBar(
                title = {
                    Text(
                        text = title,
                        fontSize = (titleSizeStartText + titleSizeCenterText).sp,
                    )
                },
                scrollBehavior = scrollBehavior,
            )
        },
    ) { innerPadding ->
        PaddedContent(innerPadding, content)
    }
}
