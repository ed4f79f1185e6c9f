/*
 * Holds one cut-audio item: its id, playback state and position, cut range, full length and file
 * path; the companion rebuilds an item with pipe characters in the path turned back into slashes.
 */
package ralretia.tech.composevoice.framework.presentation.cut_voice

data class CutAudioModel(
    val idCut: Long = 0,
    val name: String = "",
    var isPlaying: Boolean = true,
    var currentPosition: Long = 0,
    val startCut: Long = 0,
    val endCut: Long = 0,
    val timeFull: Long = 0,
    var path: String = "",
    var isReveresAudio: Boolean = false
) {
    companion object {
        /**
         * Copies every field except name, which becomes empty, and isReveresAudio, which resets to
         * false; a path such as a|b|c.mp3 becomes a/b/c.mp3.
         */
        fun cutBundle(cutAudioModel: CutAudioModel): CutAudioModel {
            return CutAudioModel(
                idCut = cutAudioModel.idCut,
                name = "",
                isPlaying = cutAudioModel.isPlaying,
                currentPosition = cutAudioModel.currentPosition,
                startCut = cutAudioModel.startCut,
                endCut = cutAudioModel.endCut,
                timeFull = cutAudioModel.timeFull,
                path = cutAudioModel.path.replace("|", "/"),
                isReveresAudio = false
            )
        }
    }
}
