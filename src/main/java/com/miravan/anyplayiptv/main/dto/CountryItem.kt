package com.miravan.anyplayiptv.main.dto

import com.google.gson.annotations.SerializedName

/**
 * Модель данных для представления информации о стране.
 *
 * Поля класса включают коды стран, названия на разных языках, телефонный код страны
 * и изображение флага страны. Класс также содержит флаг выбора для индикации выбранного элемента.
 *
 * Класс оснащен аннотациями `@SerializedName` для соответствия с полями JSON-объектов,
 * что обеспечивает корректную сериализацию/десериализацию данных.
 */
data class CountryItem(

		@SerializedName("id")
		val idStr: String? = null,
		@SerializedName("id3")
		val id3Str: String? = null,
		@SerializedName("name")
		val country: String? = null,
		@SerializedName("name_en")
		val countryEn: String? = null,
		@SerializedName("lang_ru")
		val langRu: String? = null,
		@SerializedName("lang_en")
		val langEn: String? = null,
		@SerializedName("lang_de")
		val langDe: String? = null,
		@SerializedName("phone_code")
		val phoneCode: String? = null,
		@SerializedName("flag")
		val flagImage: String? = null,
		@SerializedName("selected")
		var selected: Boolean
)
