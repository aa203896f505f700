package com.miravan.anyplayiptv.main.dto

/**
 * Класс `GroupItem` представляет модель данных для элемента группы в приложении.
 *
 * @property id Идентификатор группы.
 * @property title Название группы.
 * @property checked Флаг отметки группы.
 * @property selected Флаг, указывающий, выбрана ли группа.
 * @property password Пароль группы.
 * @property checkedPassword Флаг, связанный с паролем группы.
 * @property show Флаг отображения группы.
 * @property checkedShow Флаг, связанный с отображением группы.
 * @property num Число, связанное с группой.
 */
data class GroupItem(
	var id: Int,
	var title: String,
	var checked: Boolean,
	var selected: Boolean,
	var password: String,
	var checkedPassword: Boolean,
	var show: Boolean,
	var checkedShow: Boolean,
	var num: Int
)
