/*
 * Declares an empty class with no fields, methods or behavior.
 */
package com.ixsatec.hjgx.permissions

class PremissionsText {
}
