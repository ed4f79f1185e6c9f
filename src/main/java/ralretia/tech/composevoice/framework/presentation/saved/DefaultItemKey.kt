package ralretia.tech.composevoice.framework.presentation.saved

/**
 * Default content type function for list items: every item has none.
 */
val DefaultItemContentType: (item: Any?) -> Any?
    get() = { null }
