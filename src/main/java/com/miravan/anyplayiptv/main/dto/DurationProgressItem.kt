package com.miravan.anyplayiptv.main.dto

/**
 * Класс для хранения информации о прогрессе просмотра для медиа файла.
 *
 * @property duration Длительность медиа файла.
 * @property progress Прогресс просмотра.
 * @property viewed Отметка о просмотре.
 */
data class DurationProgressItem(
	var duration: Long,
	var progress: Float,
	var viewed: Int
)
