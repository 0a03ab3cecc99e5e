/*
 * Declares an empty class with no fields, constructors or methods.
 */
package raltanor.momen.managetasks;

public class MyFirebaseMessagingService
{
}
