/*
 * Marker type that every view handed to a presenter must implement.
 */
package com.bravelin.media.base

interface ViewBase
