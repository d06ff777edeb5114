package com.bravelin.media.enum_

/**
 * Separates menu header rows from child rows within one menu list.
 */
enum class TypeMenu {

    HEADER, //메뉴 헤더
    CHILD //메뉴
}
