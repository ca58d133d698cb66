package app.media

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.dispatch.MediaRepoState
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

/** The music tab's view model: the media repository ([state]) that follows other apps' sessions. */
@HiltViewModel
class LegacyMediaViewModel @Inject constructor(@ApplicationContext context: Context) : ViewModel() {
    @JvmField val state = MediaRepoState(context, viewModelScope)

    init {
        startSessionListenerIfPermitted()
    }

    // Reads the active sessions and follows their changes; without notification access the state
    // says noPermission.
    fun startSessionListenerIfPermitted() = state.startSessionListener()

    override fun onCleared() = state.release()
}
