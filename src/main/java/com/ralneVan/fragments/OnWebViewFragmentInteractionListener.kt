/*
 * Declares an interface that has no members to implement.
 */
package com.ralneVan.fragments

interface OnWebViewFragmentInteractionListener
