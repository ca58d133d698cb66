/*
 * Builds a factory that creates NavControllerViewModel through DispatchFunction selector 1.
 */
package app.map2

val viewModelFactory: i5.d_2 = f6.w_2(1).let {
    it.a(NavControllerViewModel::class, DispatchFunction(1))
    it.c()
}
