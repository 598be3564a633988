/*
 * Gson type token that keeps the List<CategoryDTO> element type through runtime erasure.
 */
package com.fenmetix.crypto.category.repository

import app.category.CategoryDTO
import com.google.gson.reflect.TypeToken

class CategoryListTypeToken : TypeToken<List<CategoryDTO>>()
