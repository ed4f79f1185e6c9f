/*
 * A fixed catalogue of background sound effects. Each entry pairs an id and a string resource with
 * an icon URI and a sound URI, both formed by joining one of the two asset prefixes to a file
 * name, plus a pro flag. selectedPos is the only mutable member and indexes into that list.
 */
package ralretia.tech.composevoice.framework.presentation.effects

import com.dortaza.fmodsound.SoundEffect
import ralretia.tech.composevoice.R

/**
 * As a Kotlin object, a single instance exists per process, and sounds is built once when the
 * object is first accessed.
 */
object SoundList {
    const val assetsIcons = "file:///android_asset/sound_icons/"
    /**
     * The "none" entry does not use this prefix; it gets an empty sound path instead.
     */
    const val assetsSound = "file:///android_asset/sounds/"
    /**
     * Shared by every reader of SoundList and not persisted here, so it resets to 0, the "none"
     * entry, when the process restarts. Nothing here checks its range; with the 28 entries listed,
     * valid values are 0 through 27.
     */
    var selectedPos: Int = 0

    /**
     * Entries are addressed by position, such as through selectedPos, so order matters. File names
     * do not always follow the id: crowd_city uses city.png and city.mp3. A new entry therefore
     * needs assets named exactly as written here. The last three entries use img_-prefixed icons
     * and isPro = false, as does "none".
     */
    val sounds = listOf(
        SoundEffect("none", R.string.none, assetsIcons + "none.png", "", isPro = false),
        SoundEffect("rainy", R.string.rainy, assetsIcons + "rainy.png", assetsSound + "rainy.mp3", isPro = true),
        SoundEffect("thunder", R.string.thunder, assetsIcons + "thunder.png", assetsSound + "thunder.mp3", isPro = true),
        SoundEffect("frog", R.string.frog, assetsIcons + "frog.png", assetsSound + "frog.mp3", isPro = true),
        SoundEffect("people", R.string.people, assetsIcons + "people.png", assetsSound + "people.mp3", isPro = true),
        SoundEffect("wind", R.string.wind, assetsIcons + "wind.png", assetsSound + "wind.mp3", isPro = true),
        SoundEffect("crowd_city", R.string.crowd_city, assetsIcons + "city.png", assetsSound + "city.mp3", isPro = true),
        SoundEffect("train", R.string.train, assetsIcons + "train.png", assetsSound + "train.mp3", isPro = true),
        SoundEffect("children_playing", R.string.children_playing, assetsIcons + "playing.png", assetsSound + "playing.mp3", isPro = true),
        SoundEffect("hands_clap", R.string.hands_clap, assetsIcons + "handsclap.png", assetsSound + "handsclap.mp3", isPro = true),
        SoundEffect("beach", R.string.beach, assetsIcons + "beach.png", assetsSound + "beach.mp3", isPro = true),
        SoundEffect("snoring", R.string.snoring, assetsIcons + "snoring.png", assetsSound + "snoring.mp3", isPro = true),
        SoundEffect("dog", R.string.dog, assetsIcons + "dog.png", assetsSound + "dog.mp3", isPro = true),
        SoundEffect("cat", R.string.cat, assetsIcons + "cat.png", assetsSound + "cat.mp3", isPro = true),
        SoundEffect("bird", R.string.bird, assetsIcons + "bird.png", assetsSound + "bird.mp3", isPro = true),
        SoundEffect("wolf", R.string.wolf, assetsIcons + "wolf.png", assetsSound + "wolf.mp3", isPro = true),
        SoundEffect("fire_truck", R.string.fire_truck, assetsIcons + "firetruck.png", assetsSound + "firetruck.mp3", isPro = true),
        SoundEffect("ambulance", R.string.ambulance, assetsIcons + "ambulance.png", assetsSound + "ambulance.mp3", isPro = true),
        SoundEffect("fireworks", R.string.fireworks, assetsIcons + "fireworks.png", assetsSound + "fireworks.mp3", isPro = true),
        SoundEffect("door_bell", R.string.door_bell, assetsIcons + "doorbell.png", assetsSound + "doorbell.mp3", isPro = true),
        SoundEffect("alarm", R.string.alarm, assetsIcons + "alarm.png", assetsSound + "alarm.mp3", isPro = true),
        SoundEffect("phone_vibrate", R.string.phone_vibrate, assetsIcons + "phonevibrate.png", assetsSound + "phonevibrate.mp3", isPro = true),
        SoundEffect("firewood", R.string.firewood, assetsIcons + "firewood.png", assetsSound + "firewood.mp3", isPro = true),
        SoundEffect("fan", R.string.fan, assetsIcons + "fan.png", assetsSound + "fan.mp3", isPro = true),
        SoundEffect("bar", R.string.bar, assetsIcons + "bar.png", assetsSound + "bar.mp3", isPro = true),
        SoundEffect("birds2", R.string.birds, assetsIcons + "img_birds.png", assetsSound + "birds.mp3", isPro = false),
        SoundEffect("mosquito2", R.string._mosquito, assetsIcons + "img_mosquito.png", assetsSound + "mosquito.mp3", isPro = false),
        SoundEffect("police_siren2", R.string.police_siren, assetsIcons + "img_police_siren.png", assetsSound + "police_siren.mp3", isPro = false),
    )
}
