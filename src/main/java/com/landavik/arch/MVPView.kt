package com.landavik.arch

/**
 * Marker for the view interface a presenter talks to.
 */
interface MVPView
