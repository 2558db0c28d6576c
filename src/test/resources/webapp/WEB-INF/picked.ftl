${picked.s!} ${plain.s!} ${plain.n!}
