/*
 * Records the generic type List of PartCodeListResponse so Gson can deserialize JSON into it.
 */
package com.valleno.ewarehouse.ui.shipment.fragments

import com.valleno.ewarehouse.data.models.PartCodeListResponse
import com.google.gson.reflect.TypeToken

class PartCodeListTypeToken : TypeToken<List<PartCodeListResponse>>()
