// Stand-in for the Curios API's ICurio (only its drop rules).
package top.theillusivec4.curios.api.type.capability;

public interface ICurio {
    /**
     * Curios also has ALWAYS_DROP and DESTROY.
     */
    enum DropRule {
        DEFAULT, ALWAYS_KEEP
    }
}
