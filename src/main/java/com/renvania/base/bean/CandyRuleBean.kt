/*
 * Carries a single rule string, empty when not set.
 */
package com.renvania.base.bean

class CandyRuleBean(var rule: String = "")
