// Stand-in for Epic Fight's Armature (a model's joint tree).
package yesman.epicfight.api.model;

public class Armature {
}
