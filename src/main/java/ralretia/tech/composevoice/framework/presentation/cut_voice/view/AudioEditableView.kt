/*
 * Lays out a trimming control over a waveform: two draggable handles mark a selection in
 * milliseconds, and a draggable label marks a playhead inside it. Pixel positions and times are
 * converted through the track span between start and end, which onLayout sets from the handle
 * widths, so touches and the add and seek methods only map correctly after the first layout. A
 * touch picks a target on ACTION_DOWN. ACTION_MOVE moves it and updates timeStart, timeEnd or
 * currentPos, and ACTION_UP reports the result to listener. addTimeStart, addTimeEnd and seekTo
 * move the same views from code, using the same clamps.
 */
package ralretia.tech.composevoice.framework.presentation.cut_voice.view

import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import kotlin.math.abs
import kotlin.math.roundToLong
import timber.log.Timber
import ralretia.tech.composevoice.R
import ralretia.tech.composevoice.util.TimeUtils

class AudioEditableView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * The IS_* values serve both as the drag state kept in currentViewState and as the type
     * argument passed to OnEditAudioListener.onCurrentTimeChangeCompleted.
     */
    companion object {
        const val TAG = "AudioEditableView"

        const val IS_NORMAL = 0
        const val IS_LEFT = 1
        const val IS_RIGHT = 2
        const val IS_TIME_BAR = 3
    }

    private var currentViewState = IS_NORMAL

    /**
     * These hold the size and duration seen at the last positioning pass. onLayout repositions
     * only when one of them differs, so changing defaultTimeStart or defaultTimeEnd alone does not
     * move the handles.
     */
    private var lastWidth = 0
    private var lastHeight = 0
    private var lastDuration = 0L


    private val touchBarLeft: ImageView
    private val touchBarRight: ImageView
    private val waveFormView: WaveFormView
    private val tvCurrentPosition: TextView
    private val imvBottom: ImageView
    private val flWaveForm: FrameLayout
    private val llTime: LinearLayout
    /**
     * This is non-null from the ACTION_DOWN that grabbed a target until ACTION_UP or
     * ACTION_CANCEL, and ACTION_DOWN ignores touches while it is set.
     */
    private var selectedView: View? = null

    /**
     * These are the pixel bounds of the time track: start is the left handle's width and end is
     * the width minus the right handle's width. Both stay 0 until onLayout runs.
     */
    private var start = 0
    private var end = 0
    var timeStart = 0L
    var timeEnd = 30000L
    var currentPos = 0L

    /**
     * Smallest allowed selection in ms. Drags, addTimeStart and addTimeEnd all keep timeEnd -
     * timeStart at least this.
     */
    private val minDuration = 5000L
    /**
     * These are read only in onLayout, to place the handles when size or duration changes;
     * timeStart and timeEnd are not reset from them.
     */
    var defaultTimeStart = 0L
    var defaultTimeEnd = 0L


    /**
     * Must be set before a touch grabs a handle or addTimeStart/addTimeEnd runs, since it is
     * read without a check.
     */
    lateinit var listener: OnEditAudioListener

    /**
     * A non-positive timeEnd is replaced by the new duration before the field changes.
     */
    var duration = 30000L
        set(value) {
            if (timeEnd <= 0) {
                timeEnd = value
            }
            field = value
        }

    /**
     * These are hit slop in pixels: spaceCheck is for grabbing a handle, and spaceSeek applies on
     * each side of the playhead label.
     */
    private val spaceCheck = 120f
    private val spaceSeek = 60F

    init {
        inflate(context, R.layout.audio_editable_view, this)

        // The !! makes construction fail with an exception if the inflated layout lacks any of
        // these ids.
        findViewById<ImageView>(R.id.imvTouchBarLeft)!!.also {
            touchBarLeft = it
        }
        findViewById<ImageView>(R.id.imvTouchBarRight)!!.also {
            touchBarRight = it
        }
        findViewById<WaveFormView>(R.id.waveForm)!!.also {
            waveFormView = it
        }
        findViewById<TextView>(R.id.tvCurrentPosition)!!.also {
            tvCurrentPosition = it
        }
        findViewById<ImageView>(R.id.imvBottom)!!.also {
            imvBottom = it
        }

        findViewById<FrameLayout>(R.id.flWaveForm)!!.also {
            flWaveForm = it
        }

        findViewById<LinearLayout>(R.id.llTime)!!.also {
            llTime = it
        }

    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        if (lastWidth != width || lastHeight != height || lastDuration != duration) {
            llTime.x = touchBarLeft.width - llTime.width / 2F

            flWaveForm.layoutParams = (flWaveForm.layoutParams as LayoutParams).apply {
                setMargins(0, tvCurrentPosition.height, 0, imvBottom.height)
            }

            end = width - touchBarRight.width
            start = touchBarLeft.width

            // The left handle's x is the time scaled to the span with no start offset, while the
            // right handle's x adds start. For example, start 40, end 1040, duration 30000 and
            // defaultTimeStart 6000 give x 200, and defaultTimeEnd 30000 gives x 1040.
            val move = ((end - start) * defaultTimeStart / duration.toFloat()).toFloat()
            touchBarLeft.x = move
            // WaveFormView receives the handle position adjusted by the handle width and its own
            // start margin. The same formula is repeated wherever the left handle moves.
            waveFormView.touchBarLeftX = move - (touchBarLeft.width - (waveFormView.layoutParams as LayoutParams).marginStart) / 2
            llTime.x = move + touchBarLeft.width - llTime.width / 2
            setCurrentPositionText()

            val moveRight =
                start + (end - start) * defaultTimeEnd / duration.toFloat()
            touchBarRight.x = moveRight
            waveFormView.touchBarRightX = moveRight - touchBarRight.width + (touchBarRight.width - (waveFormView.layoutParams as LayoutParams).marginEnd) * 2

            setDefault()

            lastWidth = width
            lastHeight = height
            lastDuration = duration

        }

    }

    // Keeps system back gestures from stealing drags near the left and right edges.
    private fun setDefault() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ViewCompat.setSystemGestureExclusionRects(
                this,
                mutableListOf(
                    Rect(0, 0, 100, height),
                    Rect(width - 100, 0, width, height)
                )
            )
        }
    }

    /**
     * Always returns true, so this view keeps receiving every event of a gesture once it gets
     * ACTION_DOWN, even when no target is grabbed.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                Timber.d("Hiendxhgygygyghv ACTION_DOWN")
                if (selectedView == null) {
                    // Only the handle nearer in x is tested. It is grabbed when the touch is
                    // within spaceCheck px of it and above its bottom. Otherwise the playhead
                    // label is grabbed when the touch is within spaceSeek px of it and in the
                    // lowest 20% of the view height.
                    val left = abs(event.x - touchBarLeft.x)
                    val right = abs(event.x - touchBarRight.x)

                    Log.d("zzzvvv", "onTouchEvent: $left  $right")

                    if (left < right) {
                        when {
                            left < spaceCheck && event.y < touchBarLeft.bottom -> {
                                currentViewState = IS_LEFT
                                selectedView = touchBarLeft

                                listener.onTouchView()
                            }
                            event.x >= llTime.x - spaceSeek && event.x < llTime.x + llTime.width + spaceSeek -> {
                                if (event.y > height * 0.8) {
                                    currentViewState = IS_TIME_BAR
                                    selectedView = llTime

                                    listener.onTouchView()
                                }
                            }
                        }

                    } else {
                        when {
                            right < spaceCheck && event.y < touchBarRight.bottom -> {
                                currentViewState = IS_RIGHT
                                selectedView = touchBarRight

                                listener.onTouchView()

                            }
                            event.x >= llTime.x - spaceSeek && event.x < llTime.x + llTime.width + spaceSeek -> {
                                if (event.y > height * 0.8) {
                                    currentViewState = IS_TIME_BAR
                                    selectedView = llTime

                                    listener.onTouchView()
                                }
                            }
                        }

                    }
                }
            }
            MotionEvent.ACTION_MOVE -> {
                Timber.d("Hiendxhgygygyghv ACTION_MOVE")
                if (selectedView != null) {
                    // This is the pixel width of minDuration on the track. For example, a span of
                    // 1000 px and a duration of 30000 ms give 1000 / 30000 * 5000 ≈ 166.7 px.
                    val pxTimeRange = (end - start).toFloat() / duration * minDuration

                    if (currentViewState == IS_LEFT) {
                        // The clamps keep the left handle at least pxTimeRange before the right
                        // one and not below x 0. With start 40, the right handle at 1040 and the
                        // numbers above, moveX stops at 833.3, giving timeStart 833.3 / 1000 *
                        // 30000 ≈ 25000.
                        var moveX = event.x
                        if (event.x + touchBarLeft.width > touchBarRight.x) {
                            moveX = touchBarRight.x - touchBarLeft.width
                        }

                        if (event.x > touchBarRight.x - pxTimeRange - start) {
                            moveX = touchBarRight.x - pxTimeRange - start
                        }

                        if (moveX < 0) {
                            moveX = 0f
                        }

                        touchBarLeft.x = moveX
                        waveFormView.touchBarLeftX = moveX - (touchBarLeft.width - (waveFormView.layoutParams as LayoutParams).marginStart) / 2

                        timeStart =
                            (moveX / (end - start) * duration).roundToLong()

                        // The time-side clamps repeat the pixel ones, so the stored selection is
                        // not shorter than minDuration and does not start below 0.
                        if (timeEnd - timeStart < minDuration) {
                            timeStart = timeEnd - minDuration
                        }

                        if (timeStart < 0) {
                            timeStart = 0
                        }

                        // When the handle passes the playhead label's centre, the label is pushed
                        // along with it and currentPos is recomputed.
                        if (moveX + touchBarLeft.width > llTime.x + llTime.width / 2) {
                            llTime.x = moveX + touchBarLeft.width - llTime.width / 2
                            setCurrentPositionText()
                        }
                    }

                    if (currentViewState == IS_RIGHT) {
                        // The right handle is kept at least pxTimeRange after the left handle plus
                        // start, and at most at the width minus its own width. With the left
                        // handle at 0 it stops at 40 + 166.7 = 206.7, so timeEnd = (206.7 - 40) /
                        // 1000 * 30000 ≈ 5000.
                        var moveX = event.x
                        if (event.x < touchBarLeft.x + start) {
                            moveX = touchBarLeft.x + touchBarLeft.width
                        }
                        if (event.x >= width - touchBarRight.width) {
                            moveX = width.toFloat() - touchBarRight.width
                        }

                        val minLeftX = touchBarLeft.x + start + pxTimeRange

                        Log.d("AudioEditableView", "onTouchEvent: min right x = $minLeftX")
                        if (event.x < minLeftX) {
                            moveX = minLeftX
                        }

                        touchBarRight.x = moveX
                        waveFormView.touchBarRightX = moveX - touchBarRight.width + (touchBarRight.width - (waveFormView.layoutParams as LayoutParams).marginEnd) * 2

                        timeEnd =
                            ((moveX - start) / (end - start) * duration).roundToLong()

                        if (timeEnd - timeStart < minDuration) {
                            timeEnd = timeStart + minDuration
                        }

                        // This pushes the playhead label left when the right handle passes its
                        // centre.
                        if (moveX < llTime.x + llTime.width / 2) {
                            llTime.x = moveX - llTime.width / 2
                            setCurrentPositionText()
                        }
                    }

                    if (currentViewState == IS_TIME_BAR) {

                        // The label's centre is kept between the left handle's right edge and the
                        // right handle's x.
                        var moveX = event.x

                        if (moveX + llTime.width / 2 < touchBarLeft.x + touchBarLeft.width) {
                            moveX = touchBarLeft.x + touchBarLeft.width - llTime.width / 2
                        }

                        if (moveX + llTime.width / 2 > touchBarRight.x) {
                            moveX = touchBarRight.x - llTime.width / 2
                        }

                        llTime.x = moveX
                        setCurrentPositionText()
                    }
                }
            }
            // Reports the final value of whatever was dragged, with its IS_* type, and then resets
            // the state. A gesture that grabbed nothing reports nothing.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                Timber.d("Hiendxhgygygyghv ACTION_UP")
                selectedView = null

                if (currentViewState == IS_LEFT) {

                    Log.d("AudioEditableView", "timeStart: $timeStart")

                    listener.onCurrentTimeChangeCompleted(
                        timeStart,
                        IS_LEFT
                    )
                } else if (currentViewState == IS_RIGHT) {

                    Log.d("AudioEditableView", "timeEnd: $timeEnd")

                    listener.onCurrentTimeChangeCompleted(
                        timeEnd,
                        IS_RIGHT
                    )
                } else if (currentViewState == IS_TIME_BAR) {
                    listener.onCurrentTimeChangeCompleted(
                        currentPos,
                        IS_TIME_BAR
                    )
                }

                currentViewState = IS_NORMAL
            }
        }

        return true
    }

    /**
     * Maps the label's centre back to ms across the span, truncating, and then clamps it into the
     * selection. For example, label x 500, label width 80, start 40, span 1000 and duration 30000
     * give (500 - 40 + 40) / 1000 * 30000 = 15000. Before layout, end is 0, so it shows 0.
     */
    private fun setCurrentPositionText() {
        currentPos =
            if (end != 0) ((llTime.x - start + llTime.width / 2) / (end - start) * duration).toLong() else 0L

        if (currentPos > timeEnd) currentPos = timeEnd
        if (currentPos < timeStart) currentPos = timeStart

        tvCurrentPosition.text = TimeUtils.formatMillisToTimeProgress(currentPos)
    }

    /**
     * Moves the selection start by ms, where a negative value moves it left. It keeps the start at
     * least minDuration before timeEnd and not below 0, and places the left handle with the same
     * pixel clamps as a drag. It reports to listener at once rather than on release.
     */
    fun addTimeStart(ms: Long) {
        timeStart += ms

        if (timeEnd - timeStart <= minDuration) {
            timeStart = timeEnd - minDuration
        }

        if (timeStart < 0) {
            timeStart = 0
        }

        val pxTimeRange = (end - start).toFloat() / duration * minDuration

        var moveX = ((end - start) * timeStart / duration.toFloat()).toFloat()

        if (moveX + touchBarLeft.width > touchBarRight.x) {
            moveX = touchBarRight.x - touchBarLeft.width
        }

        if (moveX > touchBarRight.x - pxTimeRange - start) {
            moveX = touchBarRight.x - pxTimeRange - start
        }

        touchBarLeft.x = moveX
        waveFormView.touchBarLeftX = moveX - (touchBarLeft.width - (waveFormView.layoutParams as LayoutParams).marginStart) / 2

        listener.onCurrentTimeChangeCompleted(
            timeStart,
            IS_LEFT
        )

        if (moveX + touchBarLeft.width > llTime.x + llTime.width / 2) {
            llTime.x = moveX + touchBarLeft.width - llTime.width / 2
            setCurrentPositionText()
        }
    }

    /**
     * Does the same as addTimeStart for the end. It keeps the end at least minDuration after
     * timeStart and caps it at duration, then places the right handle with the drag clamps before
     * reporting.
     */
    fun addTimeEnd(ms: Long) {
        timeEnd += ms

        if (timeEnd - timeStart <= minDuration) {
            timeEnd = timeStart + minDuration
        }

        if (timeEnd > duration) {
            timeEnd = duration
        }
        val pxTimeRange = (end - start).toFloat() / duration * minDuration

        var moveX = (start + (end - start) * timeEnd / duration.toFloat()).toFloat()

        if (moveX < touchBarLeft.x + start) {
            moveX = touchBarLeft.x + touchBarLeft.width
        }
        if (moveX >= width - touchBarRight.width) {
            moveX = width.toFloat() - touchBarRight.width
        }

        val minLeftX = touchBarLeft.x + start + pxTimeRange

        if (moveX < minLeftX) {
            moveX = minLeftX
        }
        touchBarRight.x = moveX
        waveFormView.touchBarRightX = moveX - touchBarRight.width + (touchBarRight.width - (waveFormView.layoutParams as LayoutParams).marginEnd) * 2

        listener.onCurrentTimeChangeCompleted(
            timeEnd,
            IS_RIGHT
        )

        if (moveX < llTime.x + llTime.width / 2) {
            llTime.x = moveX - llTime.width / 2
            setCurrentPositionText()
        }
    }

    /**
     * Places the playhead label so its centre sits at the time's x plus the left handle's width,
     * and not past the right handle. A negative ms counts as 0, and setCurrentPositionText clamps
     * the shown time into the selection.
     */
    fun seekTo(ms: Long) {
        var seek = ms
        if (seek < 0) {
            seek = 0
        }

        var moveX = (seek * (end - start) / duration.toFloat())
        if (moveX + touchBarLeft.width > touchBarRight.x) {
            moveX = touchBarRight.x - touchBarLeft.width
        }

        llTime.x = moveX + touchBarLeft.width - llTime.width / 2

        Timber.d("TimeCurrent" + llTime.x)
        setCurrentPositionText()
    }
}
