// Stand-in for Epic Fight's OpenMatrix4f (a joint pose matrix).
package yesman.epicfight.api.utils.math;

public class OpenMatrix4f {
}
