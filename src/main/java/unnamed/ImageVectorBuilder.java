/*
 * Builds a VectorImage from path elements collected into a tree of groups. groupStack holds the
 * open groups, starting with the root, and addPath appends to whichever group is on top. build
 * folds the groups still open into their parents, wraps the root's children and marks the builder
 * as used. After that, both addPath and build call ErrorHelper.fail.
 */
package unnamed;

import java.util.ArrayList;

public final class ImageVectorBuilder {
    public boolean built;
    public final String name;
    public final float defaultWidth;
    public final float defaultHeight;
    public final float viewportWidth;
    public final float viewportHeight;
    public final long tintColor;
    public final ArrayList groupStack;
    public final NodeGroup root;

    public ImageVectorBuilder(String name, float defaultWidth, float defaultHeight, float viewportWidth, float viewportHeight) {
        long tint = ColorPacking.pack(0.0F, 0.0F, 0.0F, 0.0F, ColorSpaces.defaultSpace);
        this.name = name;
        this.defaultWidth = defaultWidth;
        this.defaultHeight = defaultHeight;
        this.viewportWidth = viewportWidth;
        this.viewportHeight = viewportHeight;
        this.tintColor = tint;
        this.groupStack = new ArrayList();
        ArrayList innerNodes = new ArrayList();
        NodeGroup group = new NodeGroup();
        group.children = innerNodes;
        this.root = group;
        // The root is pushed first and build never pops it, so addPath always has a group to
        // append to.
        this.groupStack.add(this.root);
    }

    public static void addPath(ImageVectorBuilder builder, ArrayList pathData, PathStyle style) {
        if (builder.built) {
            ErrorHelper.fail("ImageVector.Builder is single use, create a new instance to create a new ImageVector");
        }
        ArrayList groupStack = builder.groupStack;
        ((NodeGroup) groupStack.get(groupStack.size() - 1)).children.add(new PathElement(pathData, style));
    }

    public final VectorImage build() {
        if (this.built) {
            ErrorHelper.fail("ImageVector.Builder is single use, create a new instance to create a new ImageVector");
        }

        // Fold every group still open into its parent until only the root remains.
        while (this.groupStack.size() > 1) {
            if (this.built) {
                ErrorHelper.fail("ImageVector.Builder is single use, create a new instance to create a new ImageVector");
            }

            // Each pass removes the top group and appends its children as one GroupElement to the
            // new top, which keeps the nesting. For example, with stack [root, a, b], b goes into
            // a, then a goes into root.
            NodeGroup popped = (NodeGroup) this.groupStack.remove(this.groupStack.size() - 1);
            ArrayList parentChildren = ((NodeGroup) this.groupStack.get(this.groupStack.size() - 1)).children;
            parentChildren.add(new GroupElement(popped.children));
        }

        GroupElement rootElement = new GroupElement(this.root.children);
        VectorImage image = new VectorImage(this.name, this.defaultWidth, this.defaultHeight, this.viewportWidth, this.viewportHeight, rootElement, this.tintColor);
        // Set only after the image exists, which marks the builder as spent.
        this.built = true;
        return image;
    }
}
