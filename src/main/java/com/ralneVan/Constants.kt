/*
 * Declares one top-level integer constant shared within the package.
 */
package com.ralneVan

const val REQUEST_EXTERNAL_STORAGE_PERMISSIONS = 321
