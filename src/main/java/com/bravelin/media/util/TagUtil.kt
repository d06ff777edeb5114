package com.bravelin.media.util

class TagUtil {
    companion object {
        fun convertBRTag(text: String?): String? {
            return text?.replace("<br />","\n")?.replace("<br>","\n")
        }
        fun removeHtmlTag(text: String?): String? {
            // Order matters: whole tags go first, then a tag cut off at a line end, then only the
            // first text ending in '>'.
            return text?.replace("<(.*?)>".toRegex(), " ")//Remove HTML tag
                ?.replace("<(.*?)\n".toRegex(), " ")     //Remove remaining broken HTML tag
                ?.replaceFirst("(.*?)>".toRegex(), " ") //Remove remaining broken HTML tag
                ?.replace("&nbsp;".toRegex(), " ")       //Remove excess space code
                ?.replace("&amp;".toRegex(), " ");//Remove special Code
        }
    }
}
