package app.compose.screens

import app.ui2.ComposeLambdaHolder

// The track info menu's composable singletons: its button's share icon and its three items' labels
// (kinds 16 to 19 of the merged ComposeLambdaHolder).
object ScreenComposables {
    val menuIcon = ComposeLambdaHolder(16)
}

object SummaryMenuContent {
    val firstItemText = ComposeLambdaHolder(17)
    val secondItemText = ComposeLambdaHolder(18)
    val thirdItemText = ComposeLambdaHolder(19)
}
