/*
 * Declares an empty class with no fields or methods.
 */
package com.gartadex.model;

public class UserWXInfo {
}
