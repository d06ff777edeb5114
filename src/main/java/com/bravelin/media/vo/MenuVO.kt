/*
 * Menu entry with a type and label; childrens optionally nests submenus, forming a tree.
 */
package com.bravelin.media.vo

import com.bravelin.media.enum_.TypeMenu

data class MenuVO(var type: TypeMenu, var text: String, var childrens: ArrayList<MenuVO>? = null)
