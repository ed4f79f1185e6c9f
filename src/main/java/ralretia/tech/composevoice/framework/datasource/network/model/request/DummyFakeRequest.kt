/*
 * Carries a single string value, held privately, as a network request model.
 */
package ralretia.tech.composevoice.framework.datasource.network.model.request

data class DummyFakeRequest(
    private val fake: String
)
