/*
 * Lets code in this package refer to com.landavik.error.Inform simply as Inform.
 */
package com.landavik.util

typealias Inform = com.landavik.error.Inform
