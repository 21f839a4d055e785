/*
 * Declares an empty type that UpdateChecker returns.
 */
package model

class UpdateInfo
