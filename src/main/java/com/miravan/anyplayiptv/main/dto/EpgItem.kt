package com.miravan.anyplayiptv.main.dto

/**
 * Класс данных, представляющий элемент электронного телепрограммного гида (EPG).
 *
 * @property tvProgramsLiveUrl URL для доступа к текущим событиям телеканалов.
 * @property tvProgramsUrl URL для доступа к списку событий телеканалов.
 * @property tvProgramsByTimeUrl URL для доступа к событиям телеканалов по времени.
 */
data class EpgItem(
    var tvProgramsLiveUrl: String,
    var tvProgramsUrl: String,
    var tvProgramsByTimeUrl: String
)
