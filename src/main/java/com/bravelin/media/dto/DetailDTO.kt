/*
 * Pairs one content record with its link list, both initially empty.
 */
package com.bravelin.media.dto

import com.bravelin.media.vo.ContentVO
import com.bravelin.media.vo.LinkVO

class DetailDTO {

    var content = ContentVO() //콘텐츠 정보

    var links: List<LinkVO> = ArrayList<LinkVO>() //링크 리스트

}
