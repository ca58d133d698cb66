/*
 * Builds the content of one settings destination: invoke picks a title string, a remembered click
 * handler and a body according to the constructor index, and passes all three to TopBar. The
 * private composed helper lets this code, which holds a Composer explicitly, call composables such
 * as stringResource and TopBar on that same composer. Each branch keeps its ActionCallback in the
 * composer's remembered slot, so recompositions reuse it until navController changes. Each branch
 * also wraps a NavigationAction in a composableLambda, so the body keeps one lambda instance.
 * Indices 0 to 8 have their own titles, and every other index shows the record title.
 */
package app.ui4

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import app.compose.screens.ActionCallback
import app.ui7.TopBar
import luo.gpstracker.R

/** Calls a composable from this compiled-form code through a composable lambda (see the GUIDE). */
@Suppress("UNCHECKED_CAST")
private fun <T> composed(composer: Composer, block: @Composable () -> T): T = (block as (Composer, Int) -> T).invoke(composer, 0)

/**
 * Renders one settings row per index: a TopBar with a localized title, a click handler built on
 * navController, and a navigation action built on modifier.
 */
@Suppress("UNCHECKED_CAST")
class SettingsMenuContent(
    private val navController:NavHostController,
    private val modifier:Modifier,
    private val index:Int):(AnimatedContentScope, NavBackStackEntry, Composer, Int)->Unit{

    // The handler and body numbers paired with each index are fixed here and differ from the index
    // itself, e.g. index 0 pairs ActionCallback 3 with NavigationAction 1, and index 7 pairs 2
    // with 0.
    override fun invoke(scope:AnimatedContentScope, item:NavBackStackEntry, composer:Composer, count:Int){
        when(index){
            0->{
                // stringResource runs through composed so that it reads resources inside this
                // composition.
                val title=composed(composer) { stringResource(R.string.floating_speed) }
                // A new ActionCallback is created and remembered only when navController changed or
                // nothing is remembered yet. Otherwise the existing handler is kept.
                val changed=composer.changed(navController)
                // changed is stored in a val first so that both composer reads run on every
                // composition and each pass reads the same slots; joining them in one
                // short-circuit condition would skip rememberedValue whenever changed is true.
                var clickHandler=composer.rememberedValue()
                // Composer.Empty marks a slot that has never been written, as on the first
                // composition.
                if(changed||clickHandler===Composer.Empty){
                    clickHandler=ActionCallback(navController,3)
                    composer.updateRememberedValue(clickHandler)
                }
                // The int is this call site's group key and must stay constant; true marks the
                // lambda as tracked. The same lambda instance is kept across compositions and
                // updated with the new NavigationAction.
                val content=composableLambda(composer,-472516346,true,NavigationAction(modifier,1)) as @Composable ()->Unit
                // TopBar receives the title, the remembered handler cast to a no-argument
                // function, and the wrapped NavigationAction as its content slot.
                composed(composer) { TopBar(title,clickHandler as ()->Unit,content=content) }
            }

            1->{
                // Index 1 uses the contact_us title with ActionCallback 7 and NavigationAction 6;
                // the remember steps repeat those of index 0.
                val title=composed(composer) { stringResource(R.string.contact_us) }
                val changed=composer.changed(navController)
                var clickHandler=composer.rememberedValue()
                if(changed||clickHandler===Composer.Empty){
                    clickHandler=ActionCallback(navController,7)
                    // updateRememberedValue writes into the slot rememberedValue just read, so the
                    // new handler replaces the one built for an earlier navController.
                    composer.updateRememberedValue(clickHandler)
                }
                val content=composableLambda(composer,1736608135,true,NavigationAction(modifier,6)) as @Composable ()->Unit
                composed(composer) { TopBar(title,clickHandler as ()->Unit,content=content) }
            }

            2->{
                // Index 2 uses the privacy_policy title with ActionCallback 4 and NavigationAction
                // 2.
                val title=composed(composer) { stringResource(R.string.privacy_policy) }
                val changed=composer.changed(navController)
                var clickHandler=composer.rememberedValue()
                if(changed||clickHandler===Composer.Empty){
                    clickHandler=ActionCallback(navController,4)
                    composer.updateRememberedValue(clickHandler)
                }
                val content=composableLambda(composer,-2138504855,true,NavigationAction(modifier,2)) as @Composable ()->Unit
                composed(composer) { TopBar(title,clickHandler as ()->Unit,content=content) }
            }

            3->{
                // Index 3 uses the language title with ActionCallback 6 and NavigationAction 5.
                val title=composed(composer) { stringResource(R.string.language) }
                val changed=composer.changed(navController)
                var clickHandler=composer.rememberedValue()
                if(changed||clickHandler===Composer.Empty){
                    clickHandler=ActionCallback(navController,6)
                    composer.updateRememberedValue(clickHandler)
                }
                val content=composableLambda(composer,1243481471,true,NavigationAction(modifier,5)) as @Composable ()->Unit
                composed(composer) { TopBar(title,clickHandler as ()->Unit,content=content) }
            }

            4->{
                // Index 4 uses the display title with ActionCallback 8 and NavigationAction 7.
                val title=composed(composer) { stringResource(R.string.display) }
                val changed=composer.changed(navController)
                var clickHandler=composer.rememberedValue()
                if(changed||clickHandler===Composer.Empty){
                    clickHandler=ActionCallback(navController,8)
                    composer.updateRememberedValue(clickHandler)
                }
                val content=composableLambda(composer,-842361344,true,NavigationAction(modifier,7)) as @Composable ()->Unit
                composed(composer) { TopBar(title,clickHandler as ()->Unit,content=content) }
            }

            5->{
                // Index 5 uses the unit title with ActionCallback 5 and NavigationAction 3.
                val title=composed(composer) { stringResource(R.string.unit) }
                val changed=composer.changed(navController)
                var clickHandler=composer.rememberedValue()
                if(changed||clickHandler===Composer.Empty){
                    clickHandler=ActionCallback(navController,5)
                    composer.updateRememberedValue(clickHandler)
                }
                val content=composableLambda(composer,1366763137,true,NavigationAction(modifier,3)) as @Composable ()->Unit
                composed(composer) { TopBar(title,clickHandler as ()->Unit,content=content) }
            }

            6->{
                // Index 6 uses the speedometer title with ActionCallback 1 and NavigationAction 4.
                val title=composed(composer) { stringResource(R.string.speedometer) }
                val changed=composer.changed(navController)
                var clickHandler=composer.rememberedValue()
                if(changed||clickHandler===Composer.Empty){
                    clickHandler=ActionCallback(navController,1)
                    composer.updateRememberedValue(clickHandler)
                }
                val content=composableLambda(composer,-719079678,true,NavigationAction(modifier,4)) as @Composable ()->Unit
                composed(composer) { TopBar(title,clickHandler as ()->Unit,content=content) }
            }

            7->{
                // Index 7 uses the map title with ActionCallback 2 and NavigationAction 0.
                val title=composed(composer) { stringResource(R.string.map) }
                val changed=composer.changed(navController)
                var clickHandler=composer.rememberedValue()
                if(changed||clickHandler===Composer.Empty){
                    clickHandler=ActionCallback(navController,2)
                    composer.updateRememberedValue(clickHandler)
                }
                val content=composableLambda(composer,1490044803,true,NavigationAction(modifier,0)) as @Composable ()->Unit
                composed(composer) { TopBar(title,clickHandler as ()->Unit,content=content) }
            }

            8->{
                // Index 8 uses the category title with ActionCallback 9 and NavigationAction 8.
                val title=composed(composer) { stringResource(R.string.category) }
                val changed=composer.changed(navController)
                var clickHandler=composer.rememberedValue()
                if(changed||clickHandler===Composer.Empty){
                    clickHandler=ActionCallback(navController,9)
                    composer.updateRememberedValue(clickHandler)
                }
                val content=composableLambda(composer,-595798012,true,NavigationAction(modifier,8)) as @Composable ()->Unit
                composed(composer) { TopBar(title,clickHandler as ()->Unit,content=content) }
            }

            else->{
                // Index 9 and any other value, negatives included, render the record title with
                // ActionCallback 10 and NavigationAction 9.
                val title=composed(composer) { stringResource(R.string.record) }
                val changed=composer.changed(navController)
                var clickHandler=composer.rememberedValue()
                if(changed||clickHandler===Composer.Empty){
                    clickHandler=ActionCallback(navController,10)
                    composer.updateRememberedValue(clickHandler)
                }
                val content=composableLambda(composer,1613326469,true,NavigationAction(modifier,9)) as @Composable ()->Unit
                composed(composer) { TopBar(title,clickHandler as ()->Unit,content=content) }
            }
        }
    }
}
