/*
 * Two feed card categories that CardRules.classify can return.
 */
package io.github.norravo.ithomeadkill.hook

enum class CardKind {
    AD,
    PINNED,
}
