package com.zendaza.server.ctsmove.main.template.model;

import java.util.List;

/**
 * The layer list of a template's template.json: the background, the foreground and the cut-out
 * slots ("cutout") where the user's photo goes, each with its picture file (path, relative to
 * template.json) and its place in template pixels.
 */
public class TemplateLayoutBean {
    public List<Layer> layers;

    public static class Layer {
        public String type;
        public String path;
        public int x;
        public int y;
        public int width;
        public int height;
    }

    public Layer getBackgroundLayer() {
        return findLayer("background");
    }

    public Layer getForegroundLayer() {
        return findLayer("foreground");
    }

    private Layer findLayer(String type) {
        if (layers == null) {
            return null;
        }
        for (Layer layer : layers) {
            if (layer != null && type.equals(layer.type)) {
                return layer;
            }
        }
        return null;
    }
}
