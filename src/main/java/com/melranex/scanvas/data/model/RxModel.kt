/*
 * Carries a message type and an optional string payload, which may be null.
 */
package com.melranex.scanvas.data.model

import com.melranex.scanvas.data.enum_.RxTypeEnum

data class RxModel(val type: RxTypeEnum, val value: String?)
