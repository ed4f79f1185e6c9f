/*
 * Builds a live Android view tree from a layout XML string without the framework inflater; the
 * string comes from a raw resource or a remote-config key. A pull parser with namespace processing
 * walks the document once. parseView sends each start tag to a create function, which reads
 * android: and app: attributes through the get…OrNull helpers and, for containers, recurses into
 * children until its own end tag. Every android:id name gets a generated view id stored in idMap,
 * which the later ConstraintLayout wiring and findViewByTag look up. The root must declare a fixed
 * positive layout_height, which is kept in heightOfLayout.
 */
package com.android.fullhd.adssdk.utils.remote_layout

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.util.Xml
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.RawRes
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.res.ResourcesCompat

import com.android.fullhd.adssdk.utils.LogUtils
import com.google.android.material.card.MaterialCardView

import kotlin.math.roundToInt

import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParser.FEATURE_PROCESS_NAMESPACES

class DynamicLayoutInflater(private val context: Context) {
    companion object {
        /**
         * Both URIs are matched against attribute namespaces, which only works because every
         * parser here enables FEATURE_PROCESS_NAMESPACES; without it, getAttributeValue with these
         * URIs returns null for prefixed attributes.
         */
        private const val ANDROID_NS = "http://schemas.android.com/apk/res/android"
        private const val APP_NS = "http://schemas.android.com/apk/res-auto"
    }

    /**
     * Holds the root returned by the most recent inflate and is overwritten on each call.
     */
    private var viewInflated: View? = null


    private val TAG = "DynamicLayoutInflater"


    /**
     * Root height in pixels from the latest getLayoutHeight or inflate. It is only overwritten
     * when the root supplies a usable value, so an earlier result can survive a later call.
     */
    var heightOfLayout = 0

    /**
     * Shared by every parse on this instance: maps the bare id name (the text after the slash) to
     * a View.generateViewId value. Entries are never removed, so they build up across inflations
     * and are read by parseId and findViewByTag.
     */
    private val idMap = mutableMapOf<String, Int>() // ✅ map id "foo" → real view id

    /**
     * Parses only the root start tag and converts its android:layout_height with
     * getDimensionOrNull, so "120dp" at density 2.0 gives 240. Any parser error is logged and
     * yields 0.
     */
    fun getLayoutHeight(xmlString: String): Int {
        try {
            val parser = Xml.newPullParser()
            parser.setFeature(FEATURE_PROCESS_NAMESPACES, true)
            parser.setInput(xmlString.reader())
            parser.nextTag()
            // If the root has no numeric height (for example "match_parent", which
            // getDimensionOrNull cannot convert), the field is left unchanged and its previous
            // value is returned.
            getDimensionOrNull(parser, "layout_height")?.let {
                heightOfLayout = it
            }
            return heightOfLayout
        } catch (e:Exception){
            LogUtils.logErrorOrThrow(TAG, "getLayoutHeight ${e.message}")
            return 0
        }
    }

    /**
     * Reads android:minHeight from the root tag only, in pixels, without touching heightOfLayout.
     * Returns null when the attribute is absent or not numeric, or when parsing fails.
     */
    fun getLayoutMiniHeight(xmlString: String): Int? {
        try {
            val parser = Xml.newPullParser()
            parser.setFeature(FEATURE_PROCESS_NAMESPACES, true)
            parser.setInput(xmlString.reader())
            parser.nextTag()
            return getDimensionOrNull(parser, "minHeight")
        } catch (e:Exception){
            LogUtils.logErrorOrThrow(TAG, "getLayoutMiniHeight ${e.message}")
            return null
        }
    }


    fun <T : View> findViewByTag(tag: String, parent: View?): T? {
        val id = idMap[tag.substringAfter("/")] ?: return null
        return parent?.findViewById(id)
    }
    /**
     * Registers the view's android:id. It is called right after each view is created and before
     * its children are parsed, so a container's id is already in idMap when any descendant
     * references it.
     */
    private fun ensureId(parser: XmlPullParser, view: View) {
        val idAttr = getRawOrNull(parser, "id") ?: return
        val idName = idAttr.substringAfter("/")
        if (idName !in idMap) {
            val id = View.generateViewId()
            view.id = id
            Log.e(TAG, "ensureId: $idAttr ${id}", )
            idMap[idName] = id
        }
    }

    private fun parseId(value: String?): Int? {
        if (value.isNullOrEmpty()) return null
        if (value.startsWith("@+id/") || value.startsWith("@id/")) {
            val name = value.substringAfter("/")
            return idMap[name]
        }
        return null
    }


    /**
     * Pairs a created view with the constraint attributes read from its start tag. They must be
     * captured there, because a container child moves the parser past its own subtree, after which
     * that tag's attributes can no longer be read.
     */
    private data class ParsedView(
        val view: View,
        val attrs: Map<String, String> // lưu lại constraint trước khi parse
    )

    private fun collectConstraintAttrs(parser: XmlPullParser): Map<String, String> {
        val attrs = mutableMapOf<String, String>()
        for (i in 0 until parser.attributeCount) {
            val ns = parser.getAttributeNamespace(i)
            val name = parser.getAttributeName(i)
            val value = parser.getAttributeValue(i)
            if (ns == APP_NS && name.startsWith("layout_constraint")) {
                attrs[name] = value
            }
            if (ns == ANDROID_NS && name == "id") {
                attrs[name] = value
            }
        }
        return attrs
    }

    /**
     * Reads the raw resource into a string and inflates it; any parse or validation exception
     * reaches the caller.
     */
    @Throws(Exception::class)
    fun inflateFrom(@RawRes rawXml: Int): View {
        val xmlString = DynamicLayoutHelper.readRawXmlToString(context, rawXml)
        return inflate(xmlString)
    }

    /**
     * Fetches the layout XML stored under the remote-config key. A blank value throws before any
     * parsing; otherwise failures from inflate reach the caller.
     */
    @Throws(Exception::class)
    fun inflateFrom(keyRemoteConfig: String): View {
        Log.e(TAG, "inflateFrom: ${keyRemoteConfig}")
        val xmlString = DynamicLayoutHelper.readXmlRemote(keyRemoteConfig)
        if(xmlString.isBlank()){
            throw Exception("Remote trống - không lấy được remote")
        }
        return inflate(xmlString)
    }

    /**
     * Inflates in a single pass. The parser is placed on the root start tag and the root height is
     * checked, then parseView recurses over the whole tree and consumes the document through the
     * root's end tag.
     */
    private fun inflate(xmlString: String): View {
        var timeMs = System.currentTimeMillis()
        val parser = Xml.newPullParser()
        parser.setFeature(FEATURE_PROCESS_NAMESPACES, true)
        parser.setInput(xmlString.reader())
        // nextTag skips the XML declaration and whitespace so the root's attributes can be read;
        // non-whitespace text before the root makes it throw.
        parser.nextTag()
        Log.e(TAG, "inflate: time init Xml parser ${System.currentTimeMillis()-timeMs} ", )
        // The root height must be a positive pixel value. "200dp" is accepted, "0dp" throws the
        // first exception, and "match_parent" or a missing attribute gives null and throws the
        // second.
        val heightOfRoot = getDimensionOrNull(parser, "layout_height")
        heightOfRoot?.let {
            if(heightOfRoot>0){
                heightOfLayout = heightOfRoot
            }else{
                throw Exception("Phải set cứng Height cho root view")
            }
        } ?: run {
            throw Exception("Không tìm thất Height cho root view")
        }
        // The root has no parent, so parseLayoutParamToView gives it FrameLayout.LayoutParams and
        // its ParsedView attrs are empty.
        viewInflated = parseView(parser, null).view
        Log.e(TAG, "inflate: timeMs ${System.currentTimeMillis() - timeMs}  -- View Ids: $idMap", )
        return viewInflated!!
    }

    /**
     * Dispatches on the exact tag name. ConstraintLayout and the two card views must use their
     * fully qualified class names, while the framework widgets use short names. Any other tag
     * throws and stops the whole inflation.
     */
    private fun parseView(parser: XmlPullParser, parent: ViewGroup?): ParsedView {
        val name = parser.name
        // Constraint attributes are read now, while the parser still sits on this start tag, and
        // only when the parent is a ConstraintLayout; other parents get an empty map.
        val attrs = if (parent is ConstraintLayout) collectConstraintAttrs(parser) else emptyMap()
        val view = when (name) {
            "androidx.constraintlayout.widget.ConstraintLayout" -> createConstraintLayout(parser, parent)
            "LinearLayout" -> createLinearLayout(parser, parent)
            "FrameLayout" -> createFrameLayout(parser, parent)
            "TextView" -> createTextView(parser, parent)
            "View" -> createView(parser, parent)
            "ImageView" -> createImageView(parser, parent)
            "com.google.android.material.card.MaterialCardView" ->  createMaterialCardView(parser, parent)
            "androidx.cardview.widget.CardView" ->  createCardView(parser, parent)
            else -> throw Exception("Không support view này: $name")
        }
        return ParsedView(view, attrs)
    }

    /**
     * Unlike the other containers, this one creates and collects all its children first and only
     * then wires their constraints and adds them, so a child may reference a sibling declared
     * later in the XML.
     */
    private fun createConstraintLayout(parser: XmlPullParser, parent: ViewGroup?): ConstraintLayout {
        val container = ConstraintLayout(context)
        ensureId(parser, container)
        parseLayoutParamToView(container, parser, parent)
        parseConfigToView(container, parser)

        val childViews = mutableListOf<ParsedView>()

        // The loop stops at the end tag carrying this class name. A nested ConstraintLayout
        // consumes its own end tag inside its recursive call. Leaf views leave the parser on their
        // start tag, so the next event is their own end tag, which does not match and is passed
        // over.
        var event = parser.next()
        while (!(event == XmlPullParser.END_TAG && parser.name == "androidx.constraintlayout.widget.ConstraintLayout")) {
            if (event == XmlPullParser.START_TAG) {
                parseView(parser, container)?.let { childViews.add(it) }
            }
            event = parser.next()
        }
        // 1. Tạo danh sách tên constraint cho từng childView
        val childConstraintNames: List<Map<String, String>> = childViews.map { childView ->
            val attrNames = childView.attrs
            attrNames
        }

        Log.e(TAG, "createConstraintLayout: $childConstraintNames")

        // 2. Gắn constraint dựa trên tên reference
        childViews.forEachIndexed { index, childView ->
            val view = childView.view
            // The cast holds because parseLayoutParamToView builds ConstraintLayout.LayoutParams
            // whenever the parent is a ConstraintLayout. Constraints are written into this same
            // object before it is passed to addView.
            val params = view.layoutParams as ConstraintLayout.LayoutParams
            // Lookup by index matches because childConstraintNames is mapped from childViews in
            // the same order.
            val constraintAttrs = childConstraintNames[index]

            // "parent" maps to ConstraintSet.PARENT_ID; any other value goes through parseId, so
            // names that were never registered resolve to null.
            fun resolveId(value: String?): Int? {
                if (value == "parent") return ConstraintSet.PARENT_ID
                return parseId(value)
            }

            constraintAttrs.forEach { (attrName, constraintRef) ->
                val refId = resolveId(constraintRef)
                // Unresolved references are skipped. The stored android:id entry is also ignored:
                // its value may resolve, but "id" matches no branch below. Constraint attributes
                // other than the eight listed are ignored as well; bias and ratio are set in
                // parseLayoutParamToView.
                if (refId != null) {
                    when (attrName) {
                        "layout_constraintTop_toBottomOf" -> params.topToBottom = refId
                        "layout_constraintStart_toEndOf" -> params.startToEnd = refId
                        "layout_constraintEnd_toStartOf" -> params.endToStart = refId

                        "layout_constraintTop_toTopOf" -> params.topToTop = refId
                        "layout_constraintBottom_toTopOf" -> params.bottomToTop = refId
                        "layout_constraintStart_toStartOf" -> params.startToStart = refId
                        "layout_constraintBottom_toBottomOf" -> params.bottomToBottom = refId
                        "layout_constraintEnd_toEndOf" -> params.endToEnd = refId
                    }
                }
            }

            // Children are added in document order, which is also their drawing order.
            container.addView(view, params)
        }

        return container
    }

    private fun createImageView(parser: XmlPullParser, parent: ViewGroup?): ImageView {
        val container = ImageView(context)
        ensureId(parser, container)
        parseLayoutParamToView(container, parser, parent)
        parseConfigToView(container, parser)
        val drawableRes = getDrawableResourceOrNull(parser, "src")
        drawableRes?.let {
            container.setImageResource(it)
        }
        val srcType = getRawOrNull(parser, "scaleType")
        srcType?.let {
            val scaleType = when (it) {
                "center" -> ImageView.ScaleType.CENTER
                "centerCrop" -> ImageView.ScaleType.CENTER_CROP
                "centerInside" -> ImageView.ScaleType.CENTER_INSIDE
                "fitCenter" -> ImageView.ScaleType.FIT_CENTER
                "fitStart" -> ImageView.ScaleType.FIT_START
                "fitEnd" -> ImageView.ScaleType.FIT_END
                "fitXY" -> ImageView.ScaleType.FIT_XY
                "matrix" -> ImageView.ScaleType.MATRIX
                else -> ImageView.ScaleType.FIT_CENTER // mặc định
            }
            container.scaleType = scaleType
        }

        return container
    }

    /**
     * A plain View receives only layout params and the shared config, such as background, alpha,
     * elevation and visibility.
     */
    private fun createView(parser: XmlPullParser, parent: ViewGroup?): View {
        val container = View(context)
        ensureId(parser, container)
        parseLayoutParamToView(container, parser, parent)
        parseConfigToView(container, parser)
        return container
    }

    private fun createTextView(parser: XmlPullParser, parent: ViewGroup?): TextView {
        // Reads the unprefixed style attribute (namespace null). When it names an @style resource,
        // the TextView is built on a ContextThemeWrapper so that style's attributes apply as its
        // theme. getFontResId reads the same attribute, so one view gets either a style or a font,
        // not both.
        val styleId = getStyleResId(parser)
        val container = if (styleId != null) {
            val ctw = ContextThemeWrapper(context, styleId)
            TextView(ctw)
        } else {
            TextView(context)
        }
        ensureId(parser, container)
        parseLayoutParamToView(container, parser, parent)
        parseConfigToView(container, parser)
        // Only @color references and # hex strings are understood; named colours such as "red"
        // give null and the default colour stays.
        getColorOrNull(parser, "textColor")?.let {
            container.setTextColor(it)
        }
        getIntOrNull(parser, "lines")?.let {
            container.setLines(it)
        }
        getIntOrNull(parser, "maxLines")?.let {
            container.setMaxLines(it)
        }
        // Matching ignores case. An unknown value sets ellipsize to null, which turns truncation
        // off.
        getRawOrNull(parser, "ellipsize")?.let {
            val ellipsizeValue = when (it.lowercase()) {
                "start" -> TextUtils.TruncateAt.START
                "middle" -> TextUtils.TruncateAt.MIDDLE
                "end" -> TextUtils.TruncateAt.END
                "marquee" -> TextUtils.TruncateAt.MARQUEE
                else -> null
            }
            container.ellipsize = ellipsizeValue
        }
        getRawOrNull(parser, "gravity")?.let { gravityRaw ->
            container.gravity = parseGravity(gravityRaw)
        }
        // getDimensionOrNull already converts sp or dp to pixels, so the size is applied in
        // COMPLEX_UNIT_PX: "14sp" at a scaled density of 3.0 becomes 42 px. A bare "14" is taken
        // as 14 px.
        getDimensionOrNull(parser, "textSize")?.let {
            container.setTextSize(TypedValue.COMPLEX_UNIT_PX, it.toFloat())
        }
        // Text and hint are used literally; @string references are not resolved.
        getRawOrNull(parser, "text")?.let {
            container.text = it
        }
        getRawOrNull(parser, "hint")?.let {
            container.hint = it
        }
        getFontResId(parser)?.let {
            container.typeface = ResourcesCompat.getFont(context, it)
        }

        // 1. Khoảng cách giữa các dòng (Line Spacing)
        // Cách 1: Dùng lineSpacingExtra (đơn vị pixel)
        getDimensionOrNull(parser, "lineSpacingExtra")?.let {
            // Each setLineSpacing call reuses the other current value, so when both extra and
            // multiplier are given they combine: extra "4dp" at density 2.0 with multiplier 1.2
            // ends as setLineSpacing(8, 1.2).
            container.setLineSpacing(it.toFloat(), container.lineSpacingMultiplier)
        }
        // Cách 2: Dùng lineSpacingMultiplier (hệ số nhân)
        getFloatOrNull(parser, "lineSpacingMultiplier")?.let {
            container.setLineSpacing(container.lineSpacingExtra, it)
        }

        // 2. Khoảng cách giữa các ký tự (Letter Spacing)
        getFloatOrNull(parser, "letterSpacing")?.let {
            // Lưu ý: letterSpacing trong XML thường tính bằng 'em'.
            // Ví dụ: 0.1 nghĩa là 0.1 lần chiều rộng ký tự.
            container.letterSpacing = it
        }

        // 3. Bao gồm padding của font (Include Font Padding)
        getBooleanOrNull(parser, "includeFontPadding")?.let {
            // Parsed strictly: only exactly "true" or "false" count, and other spellings leave the
            // default.
            container.includeFontPadding = it
        }
        return container
    }

    /**
     * Orientation and weightSum are set before the layout params. Any orientation other than
     * "vertical", including none, gives HORIZONTAL.
     */
    private fun createLinearLayout(parser: XmlPullParser, parent: ViewGroup?): LinearLayout {
        val container = LinearLayout(context)
        ensureId(parser, container)
        val orientation = parser.getAttributeValue(ANDROID_NS, "orientation")
        container.orientation = if (orientation == "vertical") LinearLayout.VERTICAL else LinearLayout.HORIZONTAL

        // đọc weightSum
        getFloatOrNull(parser, "weightSum")?.let {
            container.weightSum = it
        }

        parseLayoutParamToView(container, parser, parent)
        parseConfigToView(container, parser)
        var event = parser.next()
        // Each child start tag is parsed with this container as parent, so the child receives
        // LinearLayout.LayoutParams carrying layout_weight and a layout_gravity that defaults to
        // CENTER. The loop ends at the first LinearLayout end tag it sees, because nested
        // LinearLayouts consume theirs in their own call.
        while (!(event == XmlPullParser.END_TAG && parser.name == "LinearLayout")) {
            when (event) {
                XmlPullParser.START_TAG -> {
                    val childView = parseView(parser, container).view
                    container.addView(childView)
                }
            }
            event = parser.next()
        }
        return container
    }

    /**
     * Card attributes are read from the app namespace. Children fall into the
     * FrameLayout.LayoutParams branch of parseLayoutParamToView, since the card is neither a
     * LinearLayout nor a ConstraintLayout.
     */
    private fun createMaterialCardView(parser: XmlPullParser, parent: ViewGroup?): MaterialCardView {
        val container = MaterialCardView(context)
        ensureId(parser, container)
        parseLayoutParamToView(container, parser, parent)
        parseConfigToView(container, parser)


        getColorOrNull(parser, "cardBackgroundColor", APP_NS)?.let {
            container.setCardBackgroundColor(it)
        }
        // Stroke width and corner radius are pixel values from getDimensionOrNull, so "1dp" at
        // density 3.0 gives a 3 px stroke.
        getDimensionOrNull(parser, "strokeWidth", APP_NS)?.let {
            container.strokeWidth = it
        }

        getColorOrNull(parser, "strokeColor", APP_NS)?.let {
            container.strokeColor = it
        }
        getDimensionOrNull(parser, "cardCornerRadius", APP_NS)?.let {
            container.radius = it.toFloat()
        }
        getDimensionOrNull(parser, "cardElevation", APP_NS)?.let {
            container.cardElevation = it.toFloat()
        }

        var event = parser.next()
        while (!(event == XmlPullParser.END_TAG && parser.name == "com.google.android.material.card.MaterialCardView")) {
            when (event) {
                XmlPullParser.START_TAG -> {
                    val childView = parseView(parser, container).view
                    container.addView(childView)
                }
            }
            event = parser.next()
        }
        return container
    }

    /**
     * Follows the same flow as the MaterialCardView builder, without the stroke attributes.
     */
    private fun createCardView(parser: XmlPullParser, parent: ViewGroup?): CardView {
        val container = CardView(context)
        ensureId(parser, container)
        parseLayoutParamToView(container, parser, parent)
        parseConfigToView(container, parser)


        getColorOrNull(parser, "cardBackgroundColor", APP_NS)?.let {
            container.setCardBackgroundColor(it)
        }
        getDimensionOrNull(parser, "cardCornerRadius", APP_NS)?.let {
            container.radius = it.toFloat()
        }
        getDimensionOrNull(parser, "cardElevation", APP_NS)?.let {
            container.cardElevation = it.toFloat()
        }

        var event = parser.next()
        while (!(event == XmlPullParser.END_TAG && parser.name == "androidx.cardview.widget.CardView")) {
            when (event) {
                XmlPullParser.START_TAG -> {
                    val childView = parseView(parser, container).view
                    container.addView(childView)
                }
            }
            event = parser.next()
        }
        return container
    }

    /**
     * Children are added as soon as they are parsed, and each gets FrameLayout.LayoutParams with
     * layout_gravity defaulting to CENTER.
     */
    private fun createFrameLayout(parser: XmlPullParser, parent: ViewGroup?): FrameLayout {
        val container = FrameLayout(context)
        ensureId(parser, container)
        parseLayoutParamToView(container, parser, parent)
        parseConfigToView(container, parser)

        var event = parser.next()
        while (!(event == XmlPullParser.END_TAG && parser.name == "FrameLayout")) {
            if (event == XmlPullParser.START_TAG) {
                container.addView(parseView(parser, container).view)
            }
            event = parser.next()
        }
        return container
    }

    /**
     * Chooses the LayoutParams subclass from the parent's type, not the view's, so the params
     * match what the parent's addView expects. Width and height come from getLayoutSize, and
     * margins and padding are applied afterwards.
     */
    private fun parseLayoutParamToView(view: View, parser: XmlPullParser, parent: ViewGroup?) {
        val width = getLayoutSize(parser, "layout_width")
        val height = getLayoutSize(parser, "layout_height")

        val layoutParams = when (parent) {
            is LinearLayout -> {
                LinearLayout.LayoutParams(width, height).apply {
                    // Weight is only applied under a LinearLayout parent. With layout_width "0dp",
                    // getLayoutSize returns 0, the usual pairing for weighted children.
                    getFloatOrNull(parser, "layout_weight")?.let {
                        Log.e(TAG, "weight ${getRawOrNull(parser, "id")} ${it}", )
                        weight = it
                    }
                    getRawOrNull(parser, "layout_gravity")?.let {
                        gravity = parseGravity(it)
                    } ?: run {
                        gravity = Gravity.CENTER
                    }
                }
            }

            is ConstraintLayout -> {
                // Only ratio, percent size and bias are set here; edge constraints are linked
                // later in createConstraintLayout, after all siblings have ids. A "0dp" size gives
                // MATCH_CONSTRAINT, which the percent values need in order to take effect.
                ConstraintLayout.LayoutParams(width, height).apply {
                    // dimensionRatio
                    getRawOrNull(parser, "layout_constraintDimensionRatio", APP_NS)?.let {
                        dimensionRatio = it
                    }

                    // constraintPercentWidth / Height
                    getFloatOrNull(parser, "layout_constraintWidth_percent", APP_NS)?.let {
                        matchConstraintPercentWidth = it
                    }
                    getFloatOrNull(parser, "layout_constraintHeight_percent", APP_NS)?.let {
                        matchConstraintPercentHeight = it
                    }

                    // constraintBias horizontal / vertical
                    getFloatOrNull(parser, "layout_constraintHorizontal_bias", APP_NS)?.let {
                        horizontalBias = it
                    }
                    getFloatOrNull(parser, "layout_constraintVertical_bias", APP_NS)?.let {
                        verticalBias = it
                    }
                }
            }

            else -> {
                // Nếu cha là FrameLayout hoặc ViewGroup khác
                FrameLayout.LayoutParams(width, height).apply {
                    // FrameLayout có hỗ trợ layout_gravity, nên vẫn set được
                    getRawOrNull(parser, "layout_gravity")?.let {
                        gravity = parseGravity(it)
                    } ?: run {
                        gravity = Gravity.CENTER
                    }
                }
            }
        }
        // Gán margin
        applyMargins(parser, layoutParams)
        // Margins are written into the params before they are attached to the view.
        view.layoutParams = layoutParams
        // android:padding sets all four sides first; the relative call below keeps those values
        // unless more specific attributes override them.
        getDimensionOrNull(parser, "padding")?.let {
            view.setPadding(it, it, it, it)
        }

        val paddingStart = getDimensionOrNull(parser, "paddingStart")
        val paddingTop = getDimensionOrNull(parser, "paddingTop")
        val paddingEnd = getDimensionOrNull(parser, "paddingEnd")
        val paddingBottom = getDimensionOrNull(parser, "paddingBottom")
        val paddingHorizontal = getDimensionOrNull(parser, "paddingHorizontal")
        val paddingVertical = getDimensionOrNull(parser, "paddingVertical")

        // Each side takes paddingHorizontal or paddingVertical first, then the single-side
        // attribute, then the current value. Example: padding 10, paddingStart 4 and
        // paddingHorizontal 6 give start 6, end 6, top 10 and bottom 10 pixels.
        val paddingStartFinal = paddingHorizontal ?: paddingStart ?: view.paddingStart
        val paddingEndFinal = paddingHorizontal ?: paddingEnd ?: view.paddingEnd
        val paddingTopFinal = paddingVertical ?: paddingTop ?: view.paddingTop
        val paddingBottomFinal = paddingVertical ?: paddingBottom ?: view.paddingBottom

        view.setPaddingRelative(paddingStartFinal, paddingTopFinal, paddingEndFinal, paddingBottomFinal)
    }

    /**
     * Same precedence as padding: layout_margin sets all sides, side-specific values replace it,
     * and layout_marginHorizontal or layout_marginVertical replace those. Example: margin 8,
     * marginTop 4 and marginVertical 2 give top 2, bottom 2, start 8 and end 8.
     */
    private fun applyMargins(parser: XmlPullParser, layoutParams: ViewGroup.MarginLayoutParams) {
        val margin = getDimensionOrNull(parser, "layout_margin")
        val marginStart = getDimensionOrNull(parser, "layout_marginStart")
        val marginTop = getDimensionOrNull(parser, "layout_marginTop")
        val marginEnd = getDimensionOrNull(parser, "layout_marginEnd")
        val marginBottom = getDimensionOrNull(parser, "layout_marginBottom")
        val marginHorizontal = getDimensionOrNull(parser, "layout_marginHorizontal")
        val marginVertical = getDimensionOrNull(parser, "layout_marginVertical")

        var startMargin: Int? = marginStart
        var endMargin: Int? = marginEnd
        var topMargin: Int? = marginTop
        var bottomMargin: Int? = marginBottom
        if (marginVertical != null) {
            topMargin = marginVertical
            bottomMargin = marginVertical
        }
        if (marginHorizontal != null) {
            startMargin = marginHorizontal
            endMargin = marginHorizontal
        }
        if (margin != null)
            layoutParams.setMargins(margin, margin, margin, margin)
        startMargin?.let { layoutParams.marginStart = it }
        topMargin?.let { layoutParams.topMargin = it }
        endMargin?.let { layoutParams.marginEnd = it }
        bottomMargin?.let { layoutParams.bottomMargin = it }
    }

    private fun parseConfigToView(view: View, parser: XmlPullParser) {
        val bgDrawableRes = getDrawableResourceOrNull(parser, "background")
        // An @drawable name that cannot be found yields 0, which is still non-null, so the colour
        // fallback is not tried.
        bgDrawableRes?.let {
            view.setBackgroundResource(it)
        } ?: run {
            getColorOrNull(parser, "background")?.let {
                view.setBackgroundColor(it)
            }
        }

        getColorOrNull(parser, "backgroundTint")?.let { color ->
            view.backgroundTintList = ColorStateList.valueOf(color)
        }
        getFloatOrNull(parser, "alpha")?.let {
            view.alpha = it
        }
        getDimensionOrNull(parser, "minHeight")?.let {
            view.minimumHeight = it
        }
        getDimensionOrNull(parser, "elevation")?.let {
            view.elevation = it.toFloat()
        }
        // Only "gone" and "invisible" change visibility; any other value, or none, keeps the view
        // visible. Returning early skips nothing, since visibility is handled last.
        val visibilityRaw = getRawOrNull(parser, "visibility") ?: return
        if (visibilityRaw == "gone") {
            view.visibility = View.GONE
        }
        if (visibilityRaw == "invisible") {
            view.visibility = View.INVISIBLE
        }

    }

    //------------___ HELPER -------------___

    internal fun getLayoutSize(
        parser: XmlPullParser,
        attr: String, // "layout_width" hoặc "layout_height"
        nameSpace: String = ANDROID_NS
    ): Int {

        // "match_parent" gives -1 and "wrap_content" gives -2. Other strings go through
        // getDimensionOrNull, and a missing or unparseable value falls back to WRAP_CONTENT.
        val valueRaw = parser.getAttributeValue(nameSpace, attr)

        return when (valueRaw) {
            "match_parent" -> ViewGroup.LayoutParams.MATCH_PARENT
            "wrap_content" -> ViewGroup.LayoutParams.WRAP_CONTENT
            else -> {
                // Trường hợp này bao gồm:
                // - Tham chiếu đến @dimen/xxx
                // - Giá trị pixel trực tiếp (ví dụ: "500px")
                // - Giá trị là null (nếu thuộc tính bị thiếu)

                return getDimensionOrNull(parser, attr) ?: return ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }
    }

    internal fun getDimensionOrNull(
        parser: XmlPullParser,
        attr: String,
        nameSpace: String = ANDROID_NS
    ): Int? {
        // Returns pixels. dp and sp are scaled by the display metrics and truncated by toInt, so
        // 16.5dp at density 2.625 gives 43. "20px" and a bare "24" are taken as pixels, and @dimen
        // goes through a resource lookup. Other forms, such as "12.5px", "1in" or "wrap_content",
        // give null.
        val valueRaw = parser.getAttributeValue(nameSpace, attr) ?: return null

        return when {
            // Trường hợp 1: Tham chiếu đến một tài nguyên dimen, ví dụ: "@dimen/my_dimen"
            valueRaw.startsWith("@dimen/") -> {
                getDimenValueFromResourceString(valueRaw)
            }
            // Trường hợp 2: Giá trị có đơn vị dp, ví dụ: "16dp"
            valueRaw.endsWith("dp") -> {
                valueRaw.replace("dp", "")
                    .toFloatOrNull()
                    // 3. CHUYỂN ĐỔI SANG PIXEL ĐỂ HỆ THỐNG TỰ XỬ LÝ
                    ?.let { dpValue ->
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_DIP, // Đơn vị ban đầu là DP
                            dpValue, // Giá trị dp
                            context.resources.displayMetrics // Lấy thông tin màn hình
                        ).toInt() // Chuyển kết quả thành số nguyên pixel
                    }
            }
            // Checked after "dp"; a value ending in "sp" is scaled through COMPLEX_UNIT_SP, which
            // includes the user's font scale.
            valueRaw.endsWith("sp") -> {
                valueRaw.replace("sp", "")
                    .toFloatOrNull()
                    // 3. CHUYỂN ĐỔI SANG PIXEL ĐỂ HỆ THỐNG TỰ XỬ LÝ
                    ?.let { spValue ->
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_SP, // Đơn vị ban đầu là SP
                            spValue, // Giá trị SP
                            context.resources.displayMetrics // Lấy thông tin màn hình
                        ).toInt() // Chuyển kết quả thành số nguyên pixel
                    }
            }
            // Trường hợp 3: Giá trị có đơn vị px, ví dụ: "20px"
            valueRaw.endsWith("px") -> {
                valueRaw.replace("px", "")
                    .toIntOrNull()
            }

            // Trường hợp 4: Giá trị là một số nguyên không có đơn vị, ví dụ: "24"
            else -> {
                valueRaw.toIntOrNull()
            }
        }
    }

    internal fun getColorOrNull(parser: XmlPullParser, attr: String, nameSpace: String = ANDROID_NS): Int? {
        val textColor = parser.getAttributeValue(nameSpace, attr) ?: return null
        return when {
            textColor.startsWith("@color") -> {
                getColorValueFromResourceString(textColor)
            }
            textColor.startsWith("#") -> {
                try {
                    Color.parseColor(textColor)
                } catch (e: Exception) {
                    Log.e(TAG, "getColorOrNull: ${textColor}")
                    e.printStackTrace()
                    null
                }
            }
            else -> null
        }
    }

    /**
     * Có thể xử lý nhiều giá trị được phân tách bởi "|",
     * giống như tính năng gốc của Android.
     */
    internal  fun parseGravity(value: String): Int {
        // Tách chuỗi thành một danh sách các giá trị, ví dụ: ["end", "center_vertical"]
        val flagValues = value.lowercase().split("|").map { it.trim() }

        // Flags are OR-ed together, so "end|center_vertical" gives Gravity.END or
        // Gravity.CENTER_VERTICAL. The input is lower-cased and trimmed, so "End | Top" also
        // works. Unknown flags are ignored, and a value made only of unknown flags yields 0.
        var finalGravity = 0

        for (flag in flagValues) {
            when (flag) {
                "top" -> finalGravity = finalGravity or Gravity.TOP
                "bottom" -> finalGravity = finalGravity or Gravity.BOTTOM
                "left" -> finalGravity = finalGravity or Gravity.LEFT
                "right" -> finalGravity = finalGravity or Gravity.RIGHT
                "start" -> finalGravity = finalGravity or Gravity.START
                "end" -> finalGravity = finalGravity or Gravity.END
                "center_vertical" -> finalGravity = finalGravity or Gravity.CENTER_VERTICAL
                "center_horizontal" -> finalGravity = finalGravity or Gravity.CENTER_HORIZONTAL
                "center" -> finalGravity = finalGravity or Gravity.CENTER
            }
        }
        return finalGravity
    }
    internal fun getDrawableResourceOrNull(parser: XmlPullParser, attr: String, nameSpace: String = ANDROID_NS): Int? {
        val textColor = parser.getAttributeValue(nameSpace, attr) ?: return null
        return if (textColor.startsWith("@drawable")) {
            getDrawableResId(textColor)
        } else null
    }

    internal fun getFloatOrNull(parser: XmlPullParser, attr: String, nameSpace: String = ANDROID_NS): Float? {
        val value = parser.getAttributeValue(nameSpace, attr) ?: return null
        return value.toFloatOrNull()
    }

    /**
     * toBooleanStrictOrNull accepts only the exact lowercase "true" or "false".
     */
    internal fun getBooleanOrNull(parser: XmlPullParser, attr: String, nameSpace: String = ANDROID_NS): Boolean? {
        val value = parser.getAttributeValue(nameSpace, attr) ?: return null
        return value.toBooleanStrictOrNull()
    }

    internal fun getIntOrNull(parser: XmlPullParser, attr: String, nameSpace: String = ANDROID_NS): Int? {
        val value = parser.getAttributeValue(nameSpace, attr) ?: return null
        return value.toIntOrNull()
    }

    /**
     * Returns the attribute string unchanged, or null when it is absent.
     */
    internal fun getRawOrNull(parser: XmlPullParser, attr: String, nameSpace: String = ANDROID_NS): String? {
        val value = parser.getAttributeValue(nameSpace, attr)
        return value
    }

    /**
     * Looks the name up as a dimen in the app's own package. getDimension returns pixels, which
     * are rounded here (12.5 becomes 13), unlike the dp path, which truncates. An unknown name
     * prints a message and gives 0.
     */
    fun getDimenValueFromResourceString(dimenString: String): Int {
        if (!dimenString.startsWith("@dimen/")) {
            return 0
        }
        val resourceName = dimenString.substring("@dimen/".length)
        val resId = context.resources.getIdentifier(
            resourceName,
            "dimen",
            context.packageName
        )
        if (resId == 0) {
            println("Lỗi: Không tìm thấy tài nguyên dimen có tên '$resourceName'")
            return 0
        }
        val dimensionValue = context.resources.getDimension(resId)
        return dimensionValue.roundToInt()
    }

    fun getColorValueFromResourceString(color: String): Int {
        if (!color.startsWith("@color/")) {
            return 0
        }
        val resourceName = color.substring("@color/".length)
        val colorResId = context.resources.getIdentifier(
            resourceName,
            "color",
            context.packageName
        )
        if (colorResId == 0) {
            println("Lỗi: Không tìm thấy tài nguyên color có tên '$resourceName'")
            return 0
        }
        // Resources.getColor(int) resolves the colour without a theme.
        return context.resources.getColor(colorResId)
    }

    /**
     * Resolves a drawable name in the app package to its resource id, giving 0 when the prefix is
     * missing or the name is unknown.
     */
    fun getDrawableResId(drawable: String): Int {
        if (!drawable.startsWith("@drawable/")) {
            return 0
        }
        val resourceName = drawable.substring("@drawable/".length)
        val resId = context.resources.getIdentifier(
            resourceName,
            "drawable",
            context.packageName
        )
        if (resId == 0) {
            println("Lỗi: Không tìm thấy tài nguyên color có tên '$resourceName'")
            return 0
        }
        return resId
    }

    fun getFontResId(parser: XmlPullParser): Int? {
        val styleValue = parser.getAttributeValue(null, "style") ?: return null

        if (styleValue.startsWith("@font/")) {
            val resourceName = styleValue.substringAfter("@font/")
            val resId = context.resources.getIdentifier(
                resourceName,
                "font",
                context.packageName
            )
            // trả về resId nếu tìm thấy, nếu không trả null
            return if (resId != 0) resId else null
        }
        return null
    }
    internal fun getStyleResId(parser: XmlPullParser): Int? {
        val styleValue = parser.getAttributeValue(null, "style") ?: return null

        if (styleValue.startsWith("@style/")) {
            val resourceName = styleValue.substringAfter("@style/")
            val resId = context.resources.getIdentifier(
                resourceName,
                "style",
                context.packageName
            )
            return if (resId != 0) resId else null
        }

        return null
    }

}
