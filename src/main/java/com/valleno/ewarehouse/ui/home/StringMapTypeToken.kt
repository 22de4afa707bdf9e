/*
 * A Gson TypeToken subclass that captures Map<String, String> for deserializing string-to-string
 * maps.
 */
package com.valleno.ewarehouse.ui.home

import com.google.gson.reflect.TypeToken

class StringMapTypeToken : TypeToken<Map<String, String>>()
