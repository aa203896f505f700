package com.miravan.anyplayiptv.main.dto

import android.graphics.Bitmap

/**
 * Класс, представляющий элемент фильтра.
 *
 * @property name Название фильтра.
 * @property value Значение, используемое для фильтрации.
 * @property reverse Индикатор порядка.
 * @property pos Позиция элемента в списке.
 * @property isChecked Флаг, указывающий, отмечен ли данный элемент в фильтре.
 * @property isSelected Флаг выбора элемента.
 * @property typeData Тип данных фильтра.
 * @property flag Изображение флага, если оно есть.
 */
data class FilterItem(
	var name: String,
	var value: String?,
	var reverse: Boolean,
	var pos: Int,
	var isChecked: Boolean,
	var isSelected: Boolean,
	var typeData: Int,
	var flag: Bitmap?
)
