/*
 * Stand-in for the engine's runtime: the condition being asked. The object reads nothing of it.
 */
package Conditions;

public class CCndExtension
{
}
