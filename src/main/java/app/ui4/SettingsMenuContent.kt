package app.ui4

import app.compose.screens.ActionCallback
import app.ui7.TopBar
import app.state.o_2
import app.state.v_2
import luo.gpstracker.R
import n1.s_2
import app.map2.d_2
import app.map2.u_2
import t.i_2

/**
 * Renders one settings row per index: a TopBar with a localized title, a click handler built on
 * viewModel, and a navigation action built on navigator.
 */
class SettingsMenuContent(
    private val viewModel:u_2,
    private val navigator:s_2,
    private val index:Int):(i_2, d_2, v_2, Int)->Unit{

    override fun invoke(scope:i_2, item:d_2, composer:v_2, count:Int){
        when(index){
            // The ActionCallback number and the NavigationAction number differ in each row (here 3
            // and 1). They are chosen separately, so a moved row must keep its own pair.
            0->{
                val title=a.a_2.P(R.string.floating_speed,composer)
                // A new ActionCallback is created and passed to composer.q0 only when composer.i
                // reports a viewModel change or the handler is identical to o_2.a. Otherwise the
                // existing handler is kept.
                val changed=composer.i(viewModel)
                var clickHandler=luo.gpstracker.R()
                if(changed||clickHandler===o_2.a){
                    clickHandler=ActionCallback(viewModel,3)
                    composer.q0(clickHandler)
                }
                // clickHandler must be a () -> Unit, or this cast throws ClassCastException.
                TopBar(title,clickHandler as ()->Unit,null,
                    j1.i_2.d(-472516346, NavigationAction(navigator,1),composer),composer, 3072, 4)
            }

            1->{
                val title=a.a_2.P(R.string.contact_us,composer)
                val changed=composer.i(viewModel)
                var clickHandler=luo.gpstracker.R()
                if(changed||clickHandler===o_2.a){
                    clickHandler=ActionCallback(viewModel,7)
                    composer.q0(clickHandler)
                }
                TopBar(title,clickHandler as ()->Unit,null,
                    j1.i_2.d(1736608135, NavigationAction(navigator,6),composer),composer, 3072, 4)
            }

            2->{
                val title=a.a_2.P(R.string.privacy_policy,composer)
                val changed=composer.i(viewModel)
                var clickHandler=luo.gpstracker.R()
                if(changed||clickHandler===o_2.a){
                    clickHandler=ActionCallback(viewModel,4)
                    composer.q0(clickHandler)
                }
                TopBar(title,clickHandler as ()->Unit,null,
                    j1.i_2.d(-2138504855, NavigationAction(navigator,2),composer),composer, 3072, 4)
            }

            3->{
                val title=a.a_2.P(R.string.language,composer)
                val changed=composer.i(viewModel)
                var clickHandler=luo.gpstracker.R()
                if(changed||clickHandler===o_2.a){
                    clickHandler=ActionCallback(viewModel,6)
                    composer.q0(clickHandler)
                }
                TopBar(title,clickHandler as ()->Unit,null,
                    j1.i_2.d(1243481471, NavigationAction(navigator,5),composer),composer, 3072, 4)
            }

            4->{
                val title=a.a_2.P(R.string.display,composer)
                val changed=composer.i(viewModel)
                var clickHandler=luo.gpstracker.R()
                if(changed||clickHandler===o_2.a){
                    clickHandler=ActionCallback(viewModel,8)
                    composer.q0(clickHandler)
                }
                TopBar(title,clickHandler as ()->Unit,null,
                    j1.i_2.d(-842361344, NavigationAction(navigator,7),composer),composer, 3072, 4)
            }

            5->{
                val title=a.a_2.P(R.string.unit,composer)
                val changed=composer.i(viewModel)
                var clickHandler=luo.gpstracker.R()
                if(changed||clickHandler===o_2.a){
                    clickHandler=ActionCallback(viewModel,5)
                    composer.q0(clickHandler)
                }
                TopBar(title,clickHandler as ()->Unit,null,
                    j1.i_2.d(1366763137, NavigationAction(navigator,3),composer),composer, 3072, 4)
            }

            6->{
                val title=a.a_2.P(R.string.speedometer,composer)
                val changed=composer.i(viewModel)
                var clickHandler=luo.gpstracker.R()
                if(changed||clickHandler===o_2.a){
                    clickHandler=ActionCallback(viewModel,1)
                    composer.q0(clickHandler)
                }
                TopBar(title,clickHandler as ()->Unit,null,
                    j1.i_2.d(-719079678, NavigationAction(navigator,4),composer),composer, 3072, 4)
            }

            7->{
                val title=a.a_2.P(R.string.map,composer)
                val changed=composer.i(viewModel)
                var clickHandler=luo.gpstracker.R()
                if(changed||clickHandler===o_2.a){
                    clickHandler=ActionCallback(viewModel,2)
                    composer.q0(clickHandler)
                }
                TopBar(title,clickHandler as ()->Unit,null,
                    j1.i_2.d(1490044803, NavigationAction(navigator,0),composer),composer, 3072, 4)
            }

            8->{
                val title=a.a_2.P(R.string.category,composer)
                val changed=composer.i(viewModel)
                var clickHandler=luo.gpstracker.R()
                if(changed||clickHandler===o_2.a){
                    clickHandler=ActionCallback(viewModel,9)
                    composer.q0(clickHandler)
                }
                TopBar(title,clickHandler as ()->Unit,null,
                    j1.i_2.d(-595798012, NavigationAction(navigator,8),composer),composer, 3072, 4)
            }

            else->{
                // Every index outside 0..8, including negative ones, shows the record row.
                val title=a.a_2.P(R.string.record,composer)
                val changed=composer.i(viewModel)
                var clickHandler=luo.gpstracker.R()
                if(changed||clickHandler===o_2.a){
                    clickHandler=ActionCallback(viewModel,10)
                    composer.q0(clickHandler)
                }
                TopBar(title,clickHandler as ()->Unit,null,
                    j1.i_2.d(1613326469, NavigationAction(navigator,9),composer),composer, 3072, 4)
            }
        }
    }
}
