${counter.count} ${hits.count}
