/*
 * Declares OpenFileDialogFragment as an empty class with no members.
 */
package com.fendania.trmc

class OpenFileDialogFragment
