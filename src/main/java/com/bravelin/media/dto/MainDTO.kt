package com.bravelin.media.dto

import com.bravelin.media.vo.ContentVO

/**
 * One main-screen section. The list starts empty, never null, until it is assigned.
 */
class MainDTO {

    var title = "" //타이틀

    var typeView = "" //타입_뷰(main, shared...)

    var isDetail = false //상세버튼 유무

    var list: List<ContentVO> = ArrayList<ContentVO>() //콘텐츠 리스트
    
    
}
