/*
 * Holds a count and content list; count starts at -1, list empty.
 */
package com.bravelin.media.dto

import com.bravelin.media.vo.ContentVO

class SearchDTO {

    var count = -1  //검색 갯수

    var list: List<ContentVO> = ArrayList<ContentVO>()

}
