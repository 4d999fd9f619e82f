// Stand-in for JEI's IFocusGroup: what the player looked up (the host looks at recipes without a focus).
package mezz.jei.api.recipe;

public interface IFocusGroup {
}
