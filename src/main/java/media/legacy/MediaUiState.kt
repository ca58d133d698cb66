/*
 * Immutable snapshot of what the media UI shows: the permission and session flags, track text and
 * timing, album art, and colours picked from the art. Callers change it only through copy,
 * starting from EMPTY.
 */
package media.legacy

import android.graphics.Bitmap

data class MediaUiState(
    // 无权限
    val noPermission: Boolean,
    // 没找到播放源
    val noSession: Boolean,
    val currentPackage: String, // 当前播放源的包名
    // 状态
    val trackTitle: String,
    val artist: String,
    val albumTitle: String,
    val albumArtUri: String?,
    val albumArtBitmap: Bitmap?,
    val isPlaying: Boolean,
    val playbackPosition: Long,
    val trackDuration: Long,
    val errorMessage: String? = null,
    // 封面取色
    val paletteColors: List<Int>,
    val backgroundColor: Int,
    val titleTextColor: Int,
    val bodyTextColor: Int,
) {
    companion object {
        /**
         * Positions and durations start at 0 ms. The colours are ARGB ints: -16777216 is
         * 0xFF000000, opaque black, and -1 is 0xFFFFFFFF, opaque white, so the text starts light
         * on a dark background.
         */
        val EMPTY = MediaUiState(
            // 无权限
            noPermission = false,
            // 没找到播放源
            noSession = false,
            currentPackage = "", // 当前播放源的包名
            // 状态
            trackTitle = "",
            artist = "",
            albumTitle = "",
            albumArtUri = null,
            albumArtBitmap = null,
            isPlaying = false,
            playbackPosition = 0L,
            trackDuration = 0L,
            // 封面取色
            paletteColors = emptyList(),
            backgroundColor = -16777216, // 黑色
            titleTextColor = -1,
            bodyTextColor = -1,
        )
    }
}
