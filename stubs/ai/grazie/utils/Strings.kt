// Stand-in for the outside ai.grazie.utils library: only the call this project makes.
package ai.grazie.utils

/** Upper-cases the first character, leaving the rest as it is. */
public fun String.capitalize(): String = replaceFirstChar { it.uppercaseChar() }
