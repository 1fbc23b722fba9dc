/*
 * A plain holder for a beanbox item: a package and class name pair, the content, preview, time and
 * title strings, and the params, extra and bizFlag strings.
 */
package com.lorvario.circle.entity;

import com.lorvario.http.model2.JsonEntity;

/**
 * beanbox实体
 */
public class CircleBeanBox implements JsonEntity {

    public String pkg;

    public String cls;

    public String content;

    public String preview;

    public String time;

    public String title;

    public String params;

    /**
     * CircleBeanBoxParser fills extra from the JSON key ext, and bizFlag below from bf.
     */
    public String extra;

    public String bizFlag;

    /**
     * Prints preview under the label pview, matching its JSON key. It leaves out extra and
     * bizFlag.
     */
    @Override
    public String toString() {
        return "CircleBeanBox{" +
                "pkg='" + pkg + '\'' +
                ", cls='" + cls + '\'' +
                ", content='" + content + '\'' +
                ", pview='" + preview + '\'' +
                ", time='" + time + '\'' +
                ", title='" + title + '\'' +
                ", params='" + params + '\'' +
                '}';
    }
}
